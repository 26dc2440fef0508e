/*
 * Switches the search screen to the no-result panel after hiding the error, keyword and loading
 * panels. It changes view visibility, so it has to run on the UI thread.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;

import pj.ishuaji.cheat.R;

final class NoResultStateRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	NoResultStateRunnable(ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_keywordFlow)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode)
		.setVisibility(View.VISIBLE);
	}
}
