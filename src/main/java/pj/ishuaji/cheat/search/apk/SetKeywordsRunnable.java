/*
 * Runs on the UI thread to load a fresh keyword array into the flow, hide the error, no-result,
 * loading and list panels, and reveal the flow with its keywords animated in.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.search.KeywordsFlow;

final class SetKeywordsRunnable implements Runnable {
	
	final ActSearchApk activity;
	final String[] keywords;
	
	SetKeywordsRunnable(final ActSearchApk activity, final String[] keywords) {
		this.activity = activity;
		this.keywords = keywords;
	}

	@Override
	public final void run() {
		final KeywordsFlow keywordsFlow = (KeywordsFlow) activity.findViewById(R.id.act_searchApk_keywordFlow);
		
		// Clearing first matters because addKeywords appends and stops at ten, so old words would
		// crowd out new ones.
		keywordsFlow.clearKeywords();
		keywordsFlow.addKeywords(this.keywords);
		keywordsFlow.setOnItemClickListener(this.activity);
		
		// show the flow layout
		activity.findViewById(R.id.act_searchApk_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_listView).setVisibility(View.GONE);
		
		keywordsFlow.setVisibility(View.VISIBLE);
		// Throttled: if the previous build is younger than the flow's duration, nothing is rebuilt
		// and the old words stay.
		keywordsFlow.animateOutAndRebuild();
	}
	
}
