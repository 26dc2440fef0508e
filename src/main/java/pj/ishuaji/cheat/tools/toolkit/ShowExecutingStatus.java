/*
 * UI-thread task that sets the status text to the executing message; it looks up the text view
 * itself when it runs.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.widget.TextView;

import pj.ishuaji.cheat.R;

class ShowExecutingStatus implements Runnable {
	
	final ActFactoryReset activity;
	
	ShowExecutingStatus(ActFactoryReset activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TextView progressTxt = (TextView) this.activity
				.findViewById(R.id.act_factoryReset_progressTxt);

		progressTxt.setText(this.activity
				.getString(R.string.act_factoryReset_status_excuting));
	}
}
