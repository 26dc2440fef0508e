/*
 * Switches the search screen to its error panel by hiding the keyword, loading and no-result
 * panels. It changes view visibility, so it has to run on the UI thread.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ErrorStateRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	ErrorStateRunnable(ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		// The error panel is hidden here and made visible again at the end, so it ends up visible.
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_keywordFlow)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.VISIBLE);
	}
	
}
