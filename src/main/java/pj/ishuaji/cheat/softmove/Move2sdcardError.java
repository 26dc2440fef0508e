/*
 * Handles a failed SD card move on the UI thread and returns to the app list. NoStorage and
 * Unsupport each get their own toast, and any other state goes back with no message.
 */
package pj.ishuaji.cheat.softmove;

import framework.appmanager.SdMoveError;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class Move2sdcardError implements Runnable {
	final ActMove2sdcard activity;
	final SdMoveError storageState;

	Move2sdcardError(final ActMove2sdcard act, final SdMoveError state) {
		activity = act;
		storageState = state;
	}

	@Override
	public final void run() {
		// An enum value matches at most one of these two checks.
		if (storageState == SdMoveError.NoStorage) {
			CommonUtils.showToast(activity, activity.getString(R.string.act_softmove_nostorage));
		}
		if (storageState == SdMoveError.Unsupport) {
			CommonUtils.showToast(activity,
					activity.getString(R.string.actmove2sdcard_hardmove)
							+ "...");
		}
		activity.controller.reopenSoftMove();
	}
}
