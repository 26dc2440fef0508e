/*
 * Runs on a background thread started by SearchPresenter.showKeywords. It sends a socket request
 * carrying the app's encoded stat parameters through the cache manager, and
 * KeywordResponseCallback handles the reply.
 */
package pj.ishuaji.cheat.search.apk;

import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

final class SearchKeywordRequestRunnable implements Runnable {
	
	final SearchPresenter presenter;
	
	SearchKeywordRequestRunnable(SearchPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void run() {
		
		final String params = CommonUtils.encodeParams(presenter.app.getStatParams());
		
		final PJSocketRequest request = new PJSocketRequest(
				10006, params,
				new KeywordResponseCallback(this));
		
		presenter.app.getCacheManager().send(request);
	}
}
