/*
 * UI-thread task that closes the reset screen without animation and shows the reboot failure
 * message once the reboot wait is over.
 */
package pj.ishuaji.cheat.tools.toolkit;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

class ShowRebootFailure implements Runnable {

	final ActFactoryReset activity;

	ShowRebootFailure(ActFactoryReset activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.finish();
		this.activity.overridePendingTransition(0, 0);
		CommonUtils.showMessage(this.activity, this.activity
				.getString(R.string.act_factoryReset_status_rebootFail));
	}
}
