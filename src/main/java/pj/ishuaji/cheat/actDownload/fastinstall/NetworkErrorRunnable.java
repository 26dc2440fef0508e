/*
 * Runs on the UI thread when the list request fails: closes the screen without animation and shows
 * the network error toast.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class NetworkErrorRunnable implements Runnable{

	final ActFastInstall activity;

	NetworkErrorRunnable(ActFastInstall activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
		activity.overridePendingTransition(0, 0);
		CommonUtils.showToast(activity, activity.getString(R.string.act_fastInstall_error_nerworkError));
	}
}
