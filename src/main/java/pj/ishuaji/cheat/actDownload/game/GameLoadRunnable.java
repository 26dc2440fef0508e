/*
 * Reads completed downloads from the TaskStore on its own thread and keeps only the Game entries
 * whose saved file exists. Entries whose file is missing are deleted from the store. The listener
 * gets showLoading first, then showList with the remaining entries, or showError when none remain.
 */
package pj.ishuaji.cheat.actDownload.game;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;

final class GameLoadRunnable implements Runnable {
	final GameListController controller;

	GameLoadRunnable(GameListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.listener.showLoading();
		TaskStore manager = controller.app.getDownloadManager();
		try {
			// A short fixed pause before reading; an interrupt only ends it early.
			Thread.sleep(300);
		} catch (InterruptedException ignored) {
		}
		List tasks = manager.listCompleted();
		// Removals apply to this new LinkedList, not to the list returned by listCompleted.
		List games = new LinkedList(tasks);
		for (int i = 0; i < games.size(); i++) {
			DownloadBean task = (DownloadBean) games.get(i);
			// Only Game entries whose file exists are kept. An entry whose file is gone has its
			// state updated before it is dropped.
			if (!(task.type == DownloadType.Game) || !new File(task.savePath).exists()) {
				File downloadedFile = new File(task.savePath);
				if (!downloadedFile.exists()) {
					manager.delete(task.id, task.type, true);
					// Decrementing i keeps the next entry from being skipped. For example, after
					// index 2 is removed, the old index 3 moves to 2 and is checked next.
					games.remove(i--);
					continue;
				}
				if (task.type != DownloadType.Game) {
					games.remove(i--);
					continue;
				}
			}
		}
		if (games.size() > 0) {
			controller.listener.showList(games);
		} else {
			controller.listener.showError();
		}
	}
}
