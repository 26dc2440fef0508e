/*
 * Wraps one fixed progress value as a Runnable that sets it on the given ProgressBar when run.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.widget.ProgressBar;

class UpdateProgress implements Runnable {
	
	final ActFactoryReset activity;
	final ProgressBar progressBar;
	final int progress;

	UpdateProgress(ActFactoryReset activity, ProgressBar progressBar, int progress) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.progress = progress;
	}

	@Override
	public void run() {
		// Applies the value captured at construction, not any later one.
		this.progressBar.setProgress(this.progress);
	}
}
