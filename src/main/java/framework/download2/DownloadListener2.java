package framework.download2;

import framework.download.DownloadBean;

/**
 * 下载监听器的接口
 */
public interface DownloadListener2 {
	DownloadListener2 EMPTY_LISTENER = new LogDownloadListener();

	void removeObserver(DownloadBean task);

	void onProgress(DownloadBean task);

	void onComplete(DownloadBean task);

	void onFail(DownloadBean task);

	void onPause(DownloadBean task);

}
