/*
 * Runs on the UI thread after a failed move to phone storage. A NoStorage error shows an
 * out-of-space toast, and every error then returns to the app list.
 */
package pj.ishuaji.cheat.softmove;

import framework.appmanager.DataMoveError;
import pj.ishuaji.cheat.util.CommonUtils;

final class Move2systemError implements Runnable {
	final ActMove2system activity;
	final DataMoveError storageState;

	Move2systemError(final ActMove2system act, final DataMoveError state) {
		activity = act;
		storageState = state;
	}

	@Override
	public final void run() {
		if (storageState == DataMoveError.NoStorage) {
			CommonUtils.showToast(activity, "手机空间不足");
		}
		activity.controller.reopenSoftMove();
	}
}
