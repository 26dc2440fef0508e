/*
 * Runs on the UI thread to show only the loading view and hide the error view, the list and the
 * download button. ActDownloadedGame.showLoading posts it at the start of each load.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.view.View;

import pj.ishuaji.cheat.R;

final class LoadingStateRunnable implements Runnable {
	final ActDownloadedGame activity;

	LoadingStateRunnable(ActDownloadedGame activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.findViewById(R.id.act_downloadedGame_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_listView).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_loadingMode).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_downloadedGame_downloadBtn).setVisibility(View.GONE);

	}
}
