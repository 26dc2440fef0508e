/*
 * Refreshes ActMove2sdcard's progress panel for one app: the title, the "current/total" text, the
 * app's label, the tip text and the bar.
 */
package pj.ishuaji.cheat.softmove;

import framework.appmanager.AppInfo;
import pj.ishuaji.cheat.R;

final class Move2sdcardProgress implements Runnable {
	final ActMove2sdcard activity;
	final int current, total;
	final AppInfo app;

	/**
	 * t and c are stored as current and total, the order in which onMoving passes them.
	 */
	Move2sdcardProgress(final ActMove2sdcard act, final int t, final int c,
			final AppInfo app) {
		activity = act;
		current = t;
		total = c;
		this.app = app;
	}

	@Override
	public final void run() {
		activity.progressingText.setText(activity
				.getString(R.string.actmove2sdcard_title));
		activity.progressText.setText(String.valueOf(current) + "/"
				+ String.valueOf(total));
		activity.pkgNameText.setText(app.label);
		activity.tipsText.setText(activity
				.getString(R.string.actmove2sdcard_tips));
		// Integer percent; for example 3 of 8 gives 300 / 8 = 37, on the 0 to 100 scale set in
		// onCreate.
		final int percent = (current * 100) / total;
		activity.progressBar.setProgress(percent);
	}
}
