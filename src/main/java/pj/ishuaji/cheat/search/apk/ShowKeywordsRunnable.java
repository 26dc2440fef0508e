/*
 * Runs on a background thread, waits half a second, then shows the cached recentKeywords through
 * the presenter's view.
 */
package pj.ishuaji.cheat.search.apk;

final class ShowKeywordsRunnable implements Runnable {
	
	final SearchPresenter presenter;
	
	ShowKeywordsRunnable(SearchPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public final void run() {
		
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			// Ignore.
		}
		
		presenter.view.showKeywords(KeywordBean.recentKeywords);
	}
}
