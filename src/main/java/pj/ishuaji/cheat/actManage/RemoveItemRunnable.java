/*
 * After a download completes, removes its row from the layout and the same index from all five
 * parallel vectors, then starts RemoveNotifyThread so the counts get rebuilt.
 */
package pj.ishuaji.cheat.actManage;

import android.view.View;
import android.widget.ProgressBar;

import framework.download.DownloadBean;

final class RemoveItemRunnable implements Runnable {

	final ActManage manage;
	final DownloadBean item;

	RemoveItemRunnable(ActManage activity, DownloadBean task) {
		manage = activity;
		item = task;
	}

	@Override
	public final void run() {
		if (manage.progressBars != null) {
			for (int i = 0; i < manage.progressBars.size(); i++) {
				DownloadBean task = (DownloadBean) ((ProgressBar) manage.progressBars
						.get(i)).getTag();
				// Rows are matched by task id; the loop breaks after the first removal, so the
				// shifted indexes are not walked again.
				if (task.id == item.id) {
					manage.progressBars.remove(i);
					manage.sizeViews.remove(i);
					manage.percentViews.remove(i);
					manage.downloadLayout
							.removeView((View) manage.itemViews.get(i));
					manage.itemViews.remove(i);
					manage.buttons.remove(i);

					new RemoveNotifyThread(this).start();
					break;
				}
			}
		}
	}

}
