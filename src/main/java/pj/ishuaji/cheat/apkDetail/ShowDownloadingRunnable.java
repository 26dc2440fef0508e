/*
 * Switches the detail screen's download button to the Downloading state and labels it with the
 * pause string, so the next press reads as pause.
 */
package pj.ishuaji.cheat.apkDetail;

import framework.view.DownloadButtonState;
import pj.ishuaji.cheat.R;

final class ShowDownloadingRunnable implements Runnable {

    final ActSoftAndGameDetail activity;

    ShowDownloadingRunnable(ActSoftAndGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.downloadButton.setState(DownloadButtonState.Downloading);
        activity.downloadButton.setText(activity.getString(R.string.act_ringtonedetail_pause));
    }

}
