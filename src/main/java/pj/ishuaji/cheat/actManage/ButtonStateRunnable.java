/*
 * Runs on the UI thread when a download starts and switches that task's row button to the pausing
 * drawable, so the next tap pauses it.
 */
package pj.ishuaji.cheat.actManage;

import android.widget.ProgressBar;

import framework.download.DownloadBean;
import framework.view.ListInnerButton;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class ButtonStateRunnable implements Runnable {

	final ActManage manage;
	final DownloadBean item;

	ButtonStateRunnable(ActManage activity, DownloadBean task) {
		manage = activity;
		item = task;
	}

	@Override
	public final void run() {
		// The task is matched with equals against each bar's tag and the loop stops at the first
		// match; a task with no row changes nothing.
		if (manage.progressBars != null) {
			for (int i = 0; i < manage.progressBars.size(); i++) {

				DownloadBean task1 = (DownloadBean) ((ProgressBar) manage.progressBars
						.get(i)).getTag();
				if (task1.equals(item)) {
					ListInnerButton itemButton = (ListInnerButton) manage.buttons
							.get(i);
					itemButton.setBackgroundDrawable(CommonUtils.createSelector(manage,
							R.drawable.btn_pausing_normal,
							R.drawable.btn_pasuing_selected));
					break;
				}
			}
		}
	}

}
