/*
 * Base for download tasks, holding the activity used for UI work and the queue of AppListItem
 * entries still to download; subclasses supply onCancel.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.LinkedList;

abstract class BaseDownloadTask extends AsyncTask implements DownloadCancelListener {
	protected final Activity activity;

	/**
	 * 待下载称Apk文件队列
	 */
	protected final LinkedList pending;

	public BaseDownloadTask(Activity activity, LinkedList pending) {
		this.activity = activity;
		this.pending = pending;
	}
}
