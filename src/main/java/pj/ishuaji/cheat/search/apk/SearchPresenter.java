/*
 * Drives the search screen. It holds the current keyword and paging state, starts background
 * threads for keyword suggestions and result pages, and reports back through the SearchView.
 * search resets pageIndex to 1 before the first loadPage, and the page response callback advances
 * the index after each page.
 */
package pj.ishuaji.cheat.search.apk;

import android.app.Activity;

import framework.download.TaskStore;
import framework.image.DeviceInit;
import pj.ishuaji.cheat.SoftApplication;

final class SearchPresenter {
	
	final Activity activity;
	
	final SoftApplication app;
	
	final DeviceInit downloadManager;
	
	final TaskStore downloadStore;
	
	final SearchView view;
	
	String keyword = null;
	
	int pageCount;
	
	int pageIndex;
	
	SearchPresenter(Activity activity, SearchView view) {
		this.activity = activity;
		app = (SoftApplication) activity.getApplication();
		downloadManager = DeviceInit.getInstance(activity);
		downloadStore = app.getDownloadManager();
		this.view = view;
	}
	
	final void showKeywords() {
		
		// Cached keywords from an earlier parse are shown after a delay instead of being fetched
		// again.
		if (KeywordBean.recentKeywords.size() > 0) {
			
			new Thread(new ShowKeywordsRunnable(this)).start();
		
		} else {
			
			new Thread(new SearchKeywordRequestRunnable(this)).start();
		}
		
	}
	
	final void search(final String keyword) {
		
		// A null or blank keyword switches to list mode instead of searching.
		if (keyword != null && keyword.trim().equalsIgnoreCase("") == false) {
			
			this.pageIndex = 1;
			this.keyword = keyword;
			
			view.showLoading();
			loadPage();
			
		} else {
			view.showListMode();
		}
		
	}
	
	final void loadPage() {
		new Thread(new SearchPageRequestRunnable(this)).start();
	}
	
	final void finish() {
		
		activity.finish();
		// Passing 0, 0 suppresses the exit transition animation.
		activity.overridePendingTransition(0, 0);
	}
}
