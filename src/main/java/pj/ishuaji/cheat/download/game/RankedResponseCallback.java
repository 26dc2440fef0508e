/*
 * Handles a ranked page: a non-empty result is shown, sets totalPages and advances pageIndex. The
 * end state is shown once pageIndex passes totalPages or a later page comes back empty, and an
 * empty first page shows the empty state.
 */
package pj.ishuaji.cheat.download.game;

import java.util.List;

import framework.download2.StatsCallback;

final class RankedResponseCallback implements StatsCallback {
    final ListPresenter presenter;

    RankedResponseCallback(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStatsResult(String response) {
        List newItems = DownloadItem.parseItems(response);
        if (newItems.size() > 0) {
            presenter.totalPages = DownloadItem.parseTotalPages(response);
            presenter.view.showCategoryItems(SortType.Ranked, newItems);
            presenter.pageIndex++;
            if (presenter.pageIndex <= presenter.totalPages) return;
        } else if (presenter.pageIndex == 1) {
            presenter.view.showEmpty();
            return;
        }
        presenter.view.showLoadEnd();
    }
}
