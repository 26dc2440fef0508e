/*
 * Runs on the UI thread with the filtered games. It builds a new GameListAdapter with the activity
 * as the row-button listener and sets it on the list. It then hides the loading and error views,
 * shows the list and the download button, and attaches the item click and long-press handlers.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import pj.ishuaji.cheat.R;

final class ShowListRunnable implements Runnable {
	final ActDownloadedGame activity;
	final List games;

	ShowListRunnable(ActDownloadedGame activity, List games) {
		this.activity = activity;
		this.games = games;
	}

	@Override
	public final void run() {
		// Replaces the activity's gameAdapter, which the item click handlers index by position.
		activity.gameAdapter = new GameListAdapter(activity, activity, games);

		ListView listView = (ListView) activity.findViewById(R.id.act_downloadedGame_listView);
		listView.setAdapter(activity.gameAdapter);

		activity.findViewById(R.id.act_downloadedGame_loadingMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedGame_downloadBtn).setVisibility(View.VISIBLE);

		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(activity);
		listView.setOnItemLongClickListener(activity);
	}
}
