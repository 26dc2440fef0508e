/*
 * UI-thread task that removes the progress bar from the layout once a download finishes.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.widget.ProgressBar;

class HideProgress implements Runnable {

	final ActFactoryReset activity;
	final ProgressBar progressBar;

	HideProgress(ActFactoryReset activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		this.progressBar.setVisibility(ProgressBar.GONE);
	}
}
