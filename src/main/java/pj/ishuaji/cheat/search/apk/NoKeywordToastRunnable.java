/*
 * Shows a toast with the no-keyword error message. The text comes from the activity's strings, and
 * the toast is shown through the application context.
 */
package pj.ishuaji.cheat.search.apk;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class NoKeywordToastRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	NoKeywordToastRunnable(ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		CommonUtils.showToast(
				activity.getApplicationContext(),
				activity.getString(R.string.act_searchApk_error_noKeyword));
	}
}
