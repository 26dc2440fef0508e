/*
 * Rebuilds the downloaded-game header after a row is removed: it drops headerViews[2], zeroes the
 * per-type tallies because loadCounts only adds to them, recounts, and appends a new header at the
 * end of the layout.
 */
package pj.ishuaji.cheat.actManage;

final class ReloadRunnable implements Runnable {

	final ActManage manage;

	ReloadRunnable(ActManage activity) {
		manage = activity;
	}

	@Override
	public final void run() {
		// The loop covers index 2 only, the game header.
		for (int i = 2; i < 3; i++) {
			manage.downloadLayout.removeView(manage.headerViews[i]);
		}
		manage.softCount = 0;
		manage.gameCount = 0;
		manage.romCount = 0;
		manage.bootanimCount = 0;
		manage.fontCount = 0;
		manage.ringtoneCount = 0;
		manage.loadCounts();
		manage.addDownloadedSection();
	}

}
