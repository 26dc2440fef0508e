/*
 * Refreshes each row's bar, size text and percent text, plus the pausing drawable for running
 * tasks, from the task stored on each bar; it runs on the UI thread for every progress callback.
 */
package pj.ishuaji.cheat.actManage;

import android.widget.ProgressBar;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.view.ListInnerButton;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class ProgressUpdateRunnable implements Runnable {

	final ActManage manage;

	ProgressUpdateRunnable(ActManage activity) {
		manage = activity;
	}

	@Override
	public final void run() {
		if (manage.progressBars != null) {
			// Walks rows from last to first and returns as soon as pendingList is empty.
			for (int i = manage.progressBars.size() - 1; i >= 0; i--) {
				if (manage.pendingList.size() == 0)
					return;
				DownloadBean rowTask = (DownloadBean) ((ProgressBar) manage.progressBars
						.get(i)).getTag();
				// Rows with a zero total are skipped, so nothing divides by zero; e.g. currentSize
				// 512 of totalSize 2048 sets the bar to 25.
				if (rowTask.totalSize != 0) {
					((ProgressBar) manage.progressBars.get(i))
							.setProgress((int) (rowTask.currentSize * 100 / rowTask.totalSize));
					if (rowTask.state == DownloadState.Downloading) {
						ListInnerButton button = (ListInnerButton) manage.buttons
								.get(i);

						button.setBackgroundDrawable(CommonUtils.createSelector(manage,
								R.drawable.btn_pausing_normal,
								R.drawable.btn_pausing_normal));
					}
					// A failure formatting the size is logged and leaves the old text; the percent
					// is still written.
					try {
						((TextView) manage.sizeViews.get(i)).setText(manage.helper
								.formatProgress(rowTask.currentSize,
										rowTask.totalSize));
					} catch (Exception e) {
						e.printStackTrace();
					}
					((TextView) manage.percentViews.get(i))
							.setText(manage.helper.formatPercent(
									rowTask.currentSize, rowTask.totalSize));

				}
			}
		}
	}

}
