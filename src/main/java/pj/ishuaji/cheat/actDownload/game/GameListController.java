/*
 * Holds the activity, its SoftApplication and TaskStore, and the listener for load results. Each
 * call to load starts a new thread running GameLoadRunnable, so repeated calls may overlap. close
 * finishes the activity without a transition animation.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.app.Activity;

import framework.download.TaskStore;

import pj.ishuaji.cheat.SoftApplication;

final class GameListController {
	final Activity activity;
	final SoftApplication app;
	final GameListListener listener;
	final TaskStore manager;

	public GameListController(Activity activity, GameListListener listener) {
		this.activity = activity;
		this.app = (SoftApplication) activity.getApplication();
		this.listener = listener;
		this.manager = app.getDownloadManager();
	}

	final void load() {
		Thread taskLoadThread = new Thread(new GameLoadRunnable(this));
		taskLoadThread.start();
	}

	final void close() {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
