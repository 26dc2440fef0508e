/*
 * UI-thread task that switches the status text to the downloading message and resets the progress
 * bar for a new download.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.widget.ProgressBar;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

class ShowDownloadingStatus implements Runnable {

    final ActFactoryReset activity;
    final TextView statusText;
    final ProgressBar progressBar;
	
	ShowDownloadingStatus(ActFactoryReset activity, TextView statusText, ProgressBar progressBar) {
		this.activity = activity;
		this.statusText = statusText;
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		this.statusText.setText(this.activity
				.getString(R.string.act_factoryReset_status_downloadingNeeded));
		// The bar is reset to 0 with a maximum of 100, matching the percentages that
		// ProgressForwarder produces.
		this.progressBar.setProgress(0);
		this.progressBar.setMax(100);
		this.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

}
