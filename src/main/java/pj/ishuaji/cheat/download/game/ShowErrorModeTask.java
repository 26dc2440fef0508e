/*
 * Switches the game download screen to its error view on the UI thread, hiding the loading and
 * loaded views. It does nothing when the fragment is being removed or is detached, since the views
 * may then be gone.
 */
package pj.ishuaji.cheat.download.game;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ShowErrorModeTask implements Runnable {
    final GameDownloadFragment fragment;

    ShowErrorModeTask(final GameDownloadFragment gameDownloadFragment) {
        this.fragment = gameDownloadFragment;
    }

    @Override
    public final void run() {
        if (fragment.isRemoving() || fragment.isDetached()) return;

        fragment.setActivityViewVisibility(R.id.frag_download_game_loadingMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadedMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_errorMode, View.VISIBLE);
    }
}
