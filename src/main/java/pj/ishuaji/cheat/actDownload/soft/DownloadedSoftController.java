/*
 * Holds the activity, its application and the download manager, and starts list loads and closes
 * the screen for ActDownloadedSoft.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.app.Activity;

import framework.download.TaskStore;

import pj.ishuaji.cheat.SoftApplication;

final class DownloadedSoftController{

    /**
     * 承载此Activity的上下文 
     */
    final Activity activity;
    final SoftApplication app;
    
    final DownloadedSoftView callback;
    final TaskStore downloadManager;

    public DownloadedSoftController(final Activity activity, final DownloadedSoftView callback) {
        this.activity = activity;
        this.app = (SoftApplication)activity.getApplication();
        this.callback = callback;
        downloadManager = app.getDownloadManager();
    }

    /**
     * 加载下载完成的软件列表
     */
    final void loadSofts() {
		// Each call starts a new thread; overlapping loads each post their own result, so the
		// screen shows whichever finishes last.
		new Thread(new LoadSoftsTask(this)).start();
	}
    
    /**
     * 关闭当前界面
     */
    final void finishActivity() {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
