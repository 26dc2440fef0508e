/*
 * Runs on the UI thread after a reboot task returns: it hides the loading dialog and shows the
 * reboot-failed message.
 */
package framework.view.flash;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class RebootFailRunnable implements Runnable {

	final RebootDialog dialog;

	RebootFailRunnable(final RebootDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void run() {

		this.dialog.executor.dismissLoading();
		CommonUtils.showMessage(this.dialog.activity,
				this.dialog.activity
						.getString(R.string.dialog_reboot_rebootFail));

	}
}
