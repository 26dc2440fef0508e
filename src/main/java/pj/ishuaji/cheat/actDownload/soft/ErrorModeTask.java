/*
 * Switches the screen to its error state, shown when LoadSoftsTask finds no Soft entry left: the
 * list and loading panel are hidden and the error panel and download-manager button are shown.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.view.View;

import pj.ishuaji.cheat.R;

final class ErrorModeTask implements Runnable{

    final ActDownloadedSoft activity;

    ErrorModeTask(final ActDownloadedSoft activity){
        this.activity = activity;
    }

	@Override
	public final void run() {
		activity.findViewById(R.id.act_downloadedSoft_listView).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_loadingMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_errorMode).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_downloadedSoft_downloadBtn).setVisibility(View.VISIBLE);
	}
}
