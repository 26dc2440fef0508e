/*
 * UI-thread task that sets the status text to the rebooting message just before the reboot script
 * is sent.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.widget.TextView;

import pj.ishuaji.cheat.R;

class ShowRebooting implements Runnable {

	final ActFactoryReset activity;

	ShowRebooting(ActFactoryReset activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TextView progressTxt = (TextView) this.activity
				.findViewById(R.id.act_factoryReset_progressTxt);

		progressTxt.setText(this.activity
				.getString(R.string.act_factoryReset_status_rebooting));
	}

}
