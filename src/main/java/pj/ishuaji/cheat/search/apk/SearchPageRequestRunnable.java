/*
 * Requests one page of results, twelve items long, for the presenter's current keyword and page
 * index, and hands the reply to SearchPageResponseCallback. SearchPresenter.loadPage runs it on a
 * new thread.
 */
package pj.ishuaji.cheat.search.apk;

import java.util.HashMap;

import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

final class SearchPageRequestRunnable implements Runnable {
	
	final SearchPresenter presenter;
	
	SearchPageRequestRunnable(SearchPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public final void run() {
		
		if (presenter.pageIndex != 1) {
			presenter.view.showNoResultMode();
		}
		
		final HashMap params = presenter.app.getStatParams();
		// pi is the 1-based page index that search sets to 1 and the response callback advances.
		params.put("keyword", presenter.keyword);
		params.put("pi", presenter.pageIndex);
		params.put("pageSize", 12);
		
		final PJSocketRequest request = new PJSocketRequest(
				10001, CommonUtils.encodeParams(params),
				new SearchPageResponseCallback(this));
		
		presenter.app.getCacheManager().send(request);
	}
}
