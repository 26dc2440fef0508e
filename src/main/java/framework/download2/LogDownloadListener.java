/*
 * Implements DownloadObserver by formatting a message for each event from the bean's name: start,
 * progress with current and total bytes, completion, failure and pause.
 */
package framework.download2;

import framework.download.DownloadBean;

/**
 * 下载回调的默认监听实现
 */
final class LogDownloadListener implements DownloadObserver {

	@Override
	public final void onStart(DownloadBean task) {
		String log = "开始下载文件" + task.name;
	}

	@Override
	public final void onProgress(DownloadBean task) {
	    String log = "正在下载文件" + task.name + "-> 当前下载大小:" + task.currentSize + "byte 总大小:" + task.totalSize + "byte";
	}

	@Override
	public final void onComplete(DownloadBean task) {
	    String log = "文件" + task.name + "下载完成";
	}

	@Override
	public final void onFail(DownloadBean task) {
	    String log = "文件" + task.name + "下载失败";
	}

	@Override
	public final void onPause(DownloadBean task) {
	    String log = "文件" + task.name + "暂停下载";
	}

}
