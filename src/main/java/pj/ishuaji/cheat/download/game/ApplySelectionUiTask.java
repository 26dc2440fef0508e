/*
 * Resets the game download fragment's screen for a newly chosen sort mode, as a Runnable for the
 * UI thread. It stops the fragment observing the download manager and drops all three adapters, so
 * the next bind task builds fresh views instead of appending to old ones. It then rewrites the
 * four filter button labels from the fragment's static filters, shows or hides the filter row for
 * the mode, and leaves only the loading view visible. BindGalleryTask, BindListAdapterTask or
 * ShowErrorModeTask later move the screen out of loading mode.
 */
package pj.ishuaji.cheat.download.game;

import android.view.View;
import android.widget.TextView;

import framework.view.ViewPagerGallery;

import pj.ishuaji.cheat.R;

final class ApplySelectionUiTask implements Runnable {
    final GameDownloadFragment fragment;
    final SortType mode;

    ApplySelectionUiTask(final GameDownloadFragment gameDownloadFragment, final SortType sortType) {
        this.fragment = gameDownloadFragment;
        this.mode = sortType;
    }

    @Override
    public final void run() {
        // A fragment that is being removed or is detached may have no activity, so all the
        // getActivity() lookups below are skipped.
        if (fragment.isRemoving() || fragment.isDetached()) return;

        // BindListAdapterTask adds the fragment as an observer when it creates a list adapter, and
        // this removal pairs with it so the discarded list is no longer notified.
        fragment.downloadManager.removeObserver(fragment);

        // Update view
        fragment.requesting = false;
        // Clearing requesting lets the fragment start a request for the new mode; the bind tasks
        // clear it again once data is shown.
        fragment.autoRefresh = true;
        // With the adapters null, the bind tasks take their create branch rather than addItems, so
        // results for the new mode replace the old ones instead of extending them.
        fragment.gridAdapter = null;
        fragment.galleryAdapter = null;
        fragment.listAdapter = null;
        // The gallery may be absent from the layout, hence the null check before clearing its
        // pager.
        View childView = fragment.getActivity().findViewById(R.id.frag_download_game_gallery);
        if (childView != null) {
            ((ViewPagerGallery) childView).clearViewPager();
        }

        // Update selection format
        TextView childTextView = (TextView) fragment.getActivity().findViewById(R.id.frag_download_game_kindSelectionBtn);
        // These four casts have no null check, so the kind, sort, order-by and range buttons must
        // exist in the activity layout; each label fills a template with the selected filter's
        // name.
        childTextView.setText(fragment.getString(R.string.frag_download_game_kindTemplate, GameDownloadFragment.kindFilter.name));
        childTextView = (TextView) fragment.getActivity().findViewById(R.id.frag_download_game_sortSelectionBtn);
        childTextView.setText(fragment.getString(R.string.frag_download_game_sortTemplate, GameDownloadFragment.sortFilter.name));
        childTextView = (TextView) fragment.getActivity().findViewById(R.id.frag_download_game_orderBySelectionBtn);
        childTextView.setText(fragment.getString(R.string.frag_download_game_orderByTemplate, GameDownloadFragment.orderFilter.name));
        childTextView = (TextView) fragment.getActivity().findViewById(R.id.frag_download_game_rangeSelectionBtn);
        childTextView.setText(fragment.getString(R.string.frag_download_game_rangeTemplate, GameDownloadFragment.rangeFilter.name));

        // All and Latest hide only the range button, Ranked shows it, and Recomend hides the whole
        // filter group; any other mode leaves visibility as it was.
        switch (mode) {
            case All:
            case Latest:
                fragment.getActivity().findViewById(R.id.frag_download_game_rangeSelectionBtn).setVisibility(View.GONE);
                fragment.getActivity().findViewById(R.id.frag_download_game_selectionGroup).setVisibility(View.VISIBLE);
                break;
            case Ranked:
                fragment.getActivity().findViewById(R.id.frag_download_game_rangeSelectionBtn).setVisibility(View.VISIBLE);
                fragment.getActivity().findViewById(R.id.frag_download_game_selectionGroup).setVisibility(View.VISIBLE);
                break;
            case Recomend:
                fragment.getActivity().findViewById(R.id.frag_download_game_selectionGroup).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Update mode view
        fragment.setActivityViewVisibility(R.id.frag_download_game_errorMode, View.GONE);
        // Every content view, including the recommended gallery section, is hidden so that only
        // the loading view shows until the next bind or error task runs.
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadedMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_listView, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_gridView, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_gallery, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_recomendedMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadingMode, View.VISIBLE);
    }
}
