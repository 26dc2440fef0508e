/*
 * Shows one page of results on the UI thread. The first page creates the adapter, attaches it to
 * the list with the activity's item-click handler and makes the list visible. Later pages are
 * appended to the existing adapter. Afterwards the loadingMore flag is cleared and the error,
 * keyword, loading and no-result panels are hidden.
 */
package pj.ishuaji.cheat.search.apk;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import pj.ishuaji.cheat.R;

/**
 * UI update runnable.
 * Updates search list.
 */
final class ShowResultRunnable implements Runnable {
	
	final ActSearchApk activity;
	final List results;
	final String keyword;
	
	ShowResultRunnable(ActSearchApk activity,
			List results, String keyword) {
		this.activity = activity;
		this.results = results;
		this.keyword = keyword;
	}
	
	@Override
	public final void run() {
		
		// A null resultAdapter marks the first page; the activity serves as both the view callback
		// and the click listener.
		if (activity.resultAdapter == null) {
			ListView listView = (ListView) activity
			.findViewById(R.id.act_searchApk_listView);
			activity.resultAdapter = new SearchResultAdapter(activity, activity,
					activity, results, keyword);
			listView.setAdapter(activity.resultAdapter);
			listView.setOnItemClickListener(activity);
			listView.setVisibility(View.VISIBLE);
		}
		else {
			activity.resultAdapter.appendItems(results);
		}
		// The page has arrived, so the end of the list may ask for the next one.
		activity.loadingMore = false;
		
		activity.findViewById(R.id.act_searchApk_errorMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_keywordFlow)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_loadingMode)
		.setVisibility(View.GONE);
		activity.findViewById(R.id.act_searchApk_noResultMode)
		.setVisibility(View.GONE);
	}
	
}
