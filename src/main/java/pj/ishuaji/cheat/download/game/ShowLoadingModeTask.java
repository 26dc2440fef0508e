/*
 * Puts the game download screen into loading mode on the UI thread by hiding the error view and
 * showing the loading view, while the loaded view is also set visible alongside it. It does
 * nothing when the fragment is being removed or is detached.
 */
package pj.ishuaji.cheat.download.game;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ShowLoadingModeTask implements Runnable {
    final GameDownloadFragment fragment;

    ShowLoadingModeTask(final GameDownloadFragment gameDownloadFragment) {
        this.fragment = gameDownloadFragment;
    }

    @Override
    public final void run() {
        if (fragment.isRemoving() || fragment.isDetached()) return;

        fragment.setActivityViewVisibility(R.id.frag_download_game_errorMode, View.GONE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadingMode, View.VISIBLE);
        fragment.setActivityViewVisibility(R.id.frag_download_game_loadedMode, View.VISIBLE);
    }
}
