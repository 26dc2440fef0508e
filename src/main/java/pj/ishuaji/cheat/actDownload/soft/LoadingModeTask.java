/*
 * Switches the screen to its loading state on the UI thread: the list and error panels and the
 * download-manager button are hidden, leaving only the loading panel visible.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.view.View;

import pj.ishuaji.cheat.R;

final class LoadingModeTask implements Runnable{

    final ActDownloadedSoft activity;

    LoadingModeTask(final ActDownloadedSoft activity){
        this.activity = activity;
    }

	@Override
	public final void run() {
		activity.findViewById(R.id.act_downloadedSoft_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_listView).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_loadingMode).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_downloadedSoft_downloadBtn).setVisibility(View.GONE);
	}
}
