/*
 * Returns the application to an idle state: it clears the task array and refresh flags, releases
 * the app manager, pauses every download, cancels all notifications and empties the temporary-file
 * cache if one exists. startCleanupThread runs it on a new thread.
 */
package pj.ishuaji.cheat;

import framework.appmanager.AppManager;
import framework.image.TmpFileManager;

/**
 * 清理现场的线程
 */
final class CleanupRunnable implements Runnable {
	final SoftApplication app;

	CleanupRunnable ( SoftApplication app ) {
		this.app = app;
	}

	@Override
	public final void run() {
		app.tasks = null;
		app.refreshing = false;
		app.cleanupPending = false;
		AppManager appManager = AppManager.getInstance(app);
		appManager.release();
		app.downloadManager.pauseAll();
		app.notifier.cancelAll();

		if( app.tmpFileManager != null ) {
			TmpFileManager tmpFileManager = app.tmpFileManager;
			if( tmpFileManager.cache != null )
				tmpFileManager.cache.clear();
		}
	}
}
