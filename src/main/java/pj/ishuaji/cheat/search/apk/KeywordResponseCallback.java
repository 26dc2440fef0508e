/*
 * Receives the keyword response and parses it, then asks the view to show the keywords or, when
 * none came back, to switch to keyword mode.
 */
package pj.ishuaji.cheat.search.apk;

import java.util.List;

import framework.download2.StatsCallback;

final class KeywordResponseCallback implements StatsCallback {
	

	final SearchKeywordRequestRunnable request;
	
	KeywordResponseCallback(final SearchKeywordRequestRunnable request) {
		this.request = request;
	}
	
	@Override
	public void onStatsResult(String response) {
		
		
		final List keywords = KeywordBean.parseKeywords(response);
		
		if (keywords.size() > 0) {
			
			try {
				// Waits 300 ms before showing; an interrupt only ends the wait early.
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				// Ignore.
			}
			
			request.presenter.view.showKeywords(keywords);
		}
		else {
			request.presenter.view.showKeywordsMode();
		}
	}
}
