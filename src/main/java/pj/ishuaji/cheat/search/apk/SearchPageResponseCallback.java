/*
 * Handles one page of search results. It parses the beans and gives each one the state of any
 * stored download task with the same id. It then shows the beans and updates the page count and
 * index to decide whether more pages can load. An empty first page switches the view to error
 * mode, while an empty later page or the last page turns load-more off.
 */
package pj.ishuaji.cheat.search.apk;

import java.util.Iterator;
import java.util.List;

import framework.download.DownloadBean;
import framework.download2.StatsCallback;

final class SearchPageResponseCallback implements StatsCallback {
	
	final SearchPageRequestRunnable request;
	
	SearchPageResponseCallback(final SearchPageRequestRunnable request) {
		this.request = request;
	}
	
	@Override
	public final void onStatsResult(final String response) {
		
		
		final List beans = GameListBean.parseGameList(response);
		
		if (beans.size() > 0) {
			
			final List downloadTasks = request.presenter.downloadStore
			.listAll();
			
			final Iterator beanIter = beans.iterator();
			
			// The nested scan compares every bean with every stored task, so its cost is beans
			// times tasks; a bean with no matching task keeps Undownload.
			while (beanIter.hasNext()) {
				
				final GameListBean gameBean = (GameListBean) beanIter.next();
				
				final Iterator taskIter = downloadTasks.iterator();
				
				while (taskIter.hasNext()) {
					
					final DownloadBean task = (DownloadBean) taskIter.next();
					
					if (gameBean.id == task.id) {
						
						switch (task.state) {
						
						case Error:
							gameBean.downloadState = DownloadState.Undownload;
							break;
							
						case Waiting:
							gameBean.downloadState = DownloadState.Operating;
							break;
							
						case Downloading:
							gameBean.downloadState = DownloadState.Downloading;
							break;
							
						case Pause:
							gameBean.downloadState = DownloadState.Pause;
							break;
							
						case Complete:
							gameBean.downloadState = DownloadState.Complete;
							break;
							
						default:
							break;
						}
						
						// This second check overrides the switch above. Waiting ends up as
						// Downloading rather than Operating, and Error stays Undownload.
						if (task.state == framework.download.DownloadState.Waiting ||
								task.state == framework.download.DownloadState.Downloading) {
							gameBean.downloadState = DownloadState.Downloading;
						}
						
						else if (task.state == framework.download.DownloadState.Complete) {
							gameBean.downloadState = DownloadState.Complete;
						}
					}
					
				}
			}
			
			/* Display the results. */
			request.presenter.view.showResults(beans, request.presenter.keyword);
			
			/* Update page index after parsing page count. */
			request.presenter.pageCount = GameListBean.parsePageCount(response);
			// Example: with pagenum 3, loading page 3 makes pageIndex 4, which is above 3, so
			// load-more is disabled. A pageCount of -1 disables load-more after any page.
			request.presenter.pageIndex++;
			
			if (request.presenter.pageIndex <= request.presenter.pageCount) {
				/* If it's not the last page, return here. */
				return;
			}
		}
		else if (request.presenter.pageIndex == 1) {
			request.presenter.view.showErrorMode();
			return;
		}
		
		request.presenter.view.disableLoadMore();
	}
	
}
