/*
 * Handles a sorted page like the ranked one, but first updates the new items' download states and
 * passes the requested SortType to the view.
 */
package pj.ishuaji.cheat.download.game;

import java.util.List;

import framework.download2.StatsCallback;

final class SortedResponseCallback implements StatsCallback {
    final ListPresenter presenter;
    final SortType sortType;

    SortedResponseCallback(ListPresenter presenter, SortType type) {
        this.presenter = presenter;
        this.sortType = type;
    }

    @Override
    public final void onStatsResult(String response) {
        List newItems = DownloadItem.parseItems(response);
        if (newItems.size() > 0) {
            presenter.updateStates(newItems);
            presenter.view.showCategoryItems(sortType, newItems);
            presenter.totalPages = DownloadItem.parseTotalPages(response);
            presenter.pageIndex++;
            // More pages remain while pageIndex stays within totalPages, e.g. after page 3 of 3
            // pageIndex is 4, so the end state is shown.
            if (presenter.pageIndex <= presenter.totalPages) return;
        } else if (presenter.pageIndex == 1) {
            presenter.view.showEmpty();
            return;
        }
        presenter.view.showLoadEnd();
    }
}
