/*
 * Tells the fragment's list adapter that its data changed; listAdapter must be non-null when this
 * runs.
 */
package pj.ishuaji.cheat.download.game;

final class NotifyListAdapterTask implements Runnable {
    final GameDownloadFragment fragment;

    NotifyListAdapterTask(final GameDownloadFragment gameDownloadFragment) {
        this.fragment = gameDownloadFragment;
    }

    @Override
    public final void run() {
        fragment.listAdapter.notifyDataSetChanged();
    }
}
