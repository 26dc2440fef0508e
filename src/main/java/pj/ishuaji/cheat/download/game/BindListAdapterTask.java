/*
 * Shows a batch of game entries in either the grid or the list, chosen by the fragment's current
 * view mode, as a Runnable for the UI thread. The first batch after a reset creates the adapter
 * and attaches it to its view; later batches are appended and the view is laid out again. Only the
 * list path registers the fragment as a download manager observer, and ApplySelectionUiTask
 * removes it on reset. The screen switches to loaded mode only once some adapter exists.
 */
package pj.ishuaji.cheat.download.game;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;

import pj.ishuaji.cheat.R;

final class BindListAdapterTask implements Runnable {
    final GameDownloadFragment fragment;
    final FragmentActivity activity;
    final List items;

    BindListAdapterTask(GameDownloadFragment fragment, final FragmentActivity activity, final List items) {
        this.fragment = fragment;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        if (fragment.isRemoving() || fragment.isDetached()) return;

        // viewMode must be non-null, because a switch on an enum reads its ordinal; ICON uses the
        // grid and List uses the list.
        switch (fragment.viewMode) {
            case ICON: {
                GridView childGridView = (GridView) activity.findViewById(R.id.frag_download_game_gridView);
                if (fragment.gridAdapter == null) {
                    if (childGridView != null) {
                        fragment.gridAdapter = new GridAdapter(activity, fragment, items);
                        childGridView.setAdapter(fragment.gridAdapter);
                        childGridView.setOnItemClickListener(fragment);
                        childGridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.gridAdapter.addItems(items);
                    if (childGridView != null) {
                        // Re-lays out the grid after the new items are appended.
                        childGridView.requestLayout();
                    }
                }
                break;
            }
            case List: {
                ListView childListView = (ListView) activity.findViewById(R.id.frag_download_game_listView);
                if (fragment.listAdapter == null) {
                    if (childListView != null) {
                        fragment.listAdapter = new GameListAdapter(activity, fragment, items);
                        childListView.setAdapter(fragment.listAdapter);
                        childListView.setOnItemClickListener(fragment);
                        childListView.setVisibility(View.VISIBLE);
                        // The fragment observes the download manager only while a list adapter
                        // exists; ApplySelectionUiTask removes the observer when the adapters are
                        // dropped.
                        fragment.downloadManager.addObserver(fragment);
                    }
                } else {
                    fragment.listAdapter.addItems(items);
                    if (childListView != null) {
                        childListView.requestLayout();
                    }
                }
                break;
            }
        }
        // Either adapter counts here, so the screen goes to loaded mode if the other one already
        // exists; when neither exists, because the target view was missing, the mode and
        // requesting are left unchanged.
        if ((fragment.gridAdapter != null) || (fragment.listAdapter != null)) {
            fragment.setActivityViewVisibility(R.id.frag_download_game_errorMode, View.GONE);
            fragment.setActivityViewVisibility(R.id.frag_download_game_loadingMode, View.GONE);
            fragment.setActivityViewVisibility(R.id.frag_download_game_loadedMode, View.VISIBLE);
            fragment.requesting = false;
        }
    }
}
