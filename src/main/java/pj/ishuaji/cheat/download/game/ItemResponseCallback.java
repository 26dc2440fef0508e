/*
 * Handles a recommend response: parsed items are appended to the view, an empty result shows the
 * empty state, and paging fields are left untouched.
 */
package pj.ishuaji.cheat.download.game;

import java.util.List;

import framework.download2.StatsCallback;

final class ItemResponseCallback implements StatsCallback {
    final ListPresenter presenter;

    ItemResponseCallback(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStatsResult(String response) {
        List newItems = DownloadItem.parseItems(response);
        if (newItems.size() > 0) presenter.view.appendItems(newItems);
        else presenter.view.showEmpty();
    }
}
