/*
 * Handles a choice from a row's action dialog: it deletes the task through the store, then removes
 * the matching row from the layout and from the parallel vectors of ActManage.
 */
package pj.ishuaji.cheat.actManage;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import framework.download.DownloadBean;

final class ActionDialogListener
		implements
			android.content.DialogInterface.OnClickListener {

	final ActManage manage;
	final DownloadBean item;

	ActionDialogListener(ActManage activity, DownloadBean task) {
		manage = activity;
		this.item = task;
	}

	@Override
	public final void onClick(DialogInterface di, int option) {
		// Options 0 and 1 differ only in the flag passed to delete.
		if (option == 0) {
			manage.downloadManager.delete(item.id, item.type,
					false);
		}
		if (option == 1) {
			manage.downloadManager.delete(item.id, item.type,
					true);
		}

		// The row is found by task id from the progress bar tag, and the same index is removed
		// from all five vectors so they stay aligned.
		if (manage.progressBars != null) {
			for (int i = 0; i < manage.progressBars.size(); i++) {
				DownloadBean rowTask = (DownloadBean) ((ProgressBar) manage.progressBars
						.get(i)).getTag();
				if (rowTask.id == item.id) {
					manage.progressBars.remove(i);
					manage.sizeViews.remove(i);
					manage.percentViews.remove(i);
					manage.downloadLayout
							.removeView((View) manage.itemViews.get(i));
					manage.itemViews.remove(i);
					manage.buttons.remove(i);
				}
				manage.downloadManager.addObserver(manage);
			}
		}
	}

}
