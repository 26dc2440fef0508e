/*
 * Declares callbacks for each stage of a DownloadBean task: start, progress, completion, failure
 * and pause.
 */
package framework.download2;

import framework.download.DownloadBean;

/**
 * 下载监听器的接口
 */
public interface DownloadObserver {
	/**
	 * Default observer for callers that pass no listener of their own.
	 */
	DownloadObserver EMPTY_LISTENER = new LogDownloadListener();

	void onStart(DownloadBean task);

	void onProgress(DownloadBean task);

	void onComplete(DownloadBean task);

	void onFail(DownloadBean task);

	void onPause(DownloadBean task);

}
