/*
 * Runs on the UI thread when a load finds no games. It hides the list and loading views and shows
 * the error view together with the download button, which leads to the download screen.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ShowErrorRunnable implements Runnable {
	final ActDownloadedGame activity;

	ShowErrorRunnable(ActDownloadedGame activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.findViewById(R.id.act_downloadedGame_listView).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_loadingMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_errorMode).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_downloadedGame_downloadBtn).setVisibility(View.VISIBLE);
	}
}
