/*
 * Redraws the fragment's list adapter; onPause posts it to the UI thread after marking a row
 * paused.
 */
package pj.ishuaji.cheat.download.game;

final class AdapterRefresher
    implements Runnable
{

    @Override
    public final void run()
    {
        fragment.listAdapter.notifyDataSetChanged();
    }

    final GameDownloadFragment fragment;

    AdapterRefresher(GameDownloadFragment gamedownloadfragment)
    {
        fragment = gamedownloadfragment;
    }
}
