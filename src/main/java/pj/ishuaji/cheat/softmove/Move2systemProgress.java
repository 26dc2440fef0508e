/*
 * Refreshes ActMove2system's progress panel for the app now being moved: the title, the
 * "current/total" text, the app's label, the tip text and the bar position.
 */
package pj.ishuaji.cheat.softmove;

import framework.appmanager.AppInfo;
import pj.ishuaji.cheat.R;

final class Move2systemProgress implements Runnable {
	final ActMove2system activity;
	final int current, total;
	final AppInfo app;

	/**
	 * t is stored as current and c as total, matching the argument order used in onMoving.
	 */
	Move2systemProgress(final ActMove2system act, final int t, final int c,
			final AppInfo app) {
		activity = act;
		current = t;
		total = c;
		this.app = app;
	}

	@Override
	public final void run() {
		activity.progressingText.setText(activity
				.getString(R.string.actmove2system_title));
		activity.progressText.setText(String.valueOf(current) + "/"
				+ String.valueOf(total));
		activity.pkgNameText.setText(app.label);
		activity.tipsText.setText(activity
				.getString(R.string.actmove2system_tips));
		// Integer percent; for example 5 of 6 gives 500 / 6 = 83.
		final int percent = (current * 100) / total;
		activity.progressBar.setProgress(percent);
	}
}
