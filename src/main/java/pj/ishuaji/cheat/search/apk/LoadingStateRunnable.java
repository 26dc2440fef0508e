/*
 * Switches the search screen to its loading panel by hiding the error, keyword and no-result
 * panels and showing the loading one. It changes views, so it has to run on the UI thread.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;

import pj.ishuaji.cheat.R;

final class LoadingStateRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	LoadingStateRunnable(ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_keywordFlow)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode)
		.setVisibility(View.VISIBLE);
	}
	
}
