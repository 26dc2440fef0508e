/*
 * Performs the fragment's first load from the background thread started in onActivityCreated. It
 * waits about one second, then, unless the fragment is being removed or is detached, asks the
 * presenter to load the current static mode with the static filters, the same calls refreshList
 * makes.
 */
package pj.ishuaji.cheat.download.game;

final class RefreshTask
    implements Runnable
{

    @Override
    public final void run()
    {
        try
        {
            // An interrupt only cuts the wait short; the load check still follows.
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedexception) { }
        // Checked after the wait, since the fragment may have been removed or detached during it.
        if (!fragment.isRemoving() && !fragment.isDetached())
        {
            switch (GameDownloadFragment.currentSortMode)
            {
            default:
                return;

            case All:
                fragment.presenter.loadSorted(SortType.All, GameDownloadFragment.kindFilter.id, GameDownloadFragment.sortFilter.id, GameDownloadFragment.orderFilter.id);
                return;

            case Latest:
                fragment.presenter.loadSorted(SortType.Latest, GameDownloadFragment.kindFilter.id, GameDownloadFragment.sortFilter.id, GameDownloadFragment.orderFilter.id);
                return;

            case Ranked:
                fragment.presenter.loadRanked(GameDownloadFragment.kindFilter.id, GameDownloadFragment.sortFilter.id, GameDownloadFragment.orderFilter.id, GameDownloadFragment.rangeFilter.id);
                return;

            case Recomend:
                fragment.presenter.loadRecommend();
                return;
            }
        } else
        {
            return;
        }
    }

    final GameDownloadFragment fragment;

    RefreshTask(GameDownloadFragment gamedownloadfragment)
    {
        fragment = gamedownloadfragment;
    }
}
