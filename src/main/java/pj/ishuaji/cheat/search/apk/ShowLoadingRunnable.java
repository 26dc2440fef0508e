/*
 * Switches the search activity into loading mode on the UI thread, hiding every other panel and
 * resetting paging state for a new search.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ShowLoadingRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	ShowLoadingRunnable(final ActSearchApk activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Dropping the adapter turns download callbacks and item clicks into no-ops until new
		// results arrive.
		activity.loadingMore = false;
		activity.canLoadMore = true;
		activity.resultAdapter = null;
		
		activity.findViewById(R.id.act_searchApk_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_listView).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_keywordFlow).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode).setVisibility(View.VISIBLE);
	}
}
