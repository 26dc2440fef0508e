/*
 * Switches the detail screen's download button to the Pause state and labels it with the continue
 * string, offering to resume the download.
 */
package pj.ishuaji.cheat.apkDetail;

import framework.view.DownloadButtonState;
import pj.ishuaji.cheat.R;

final class ShowPausedRunnable implements Runnable {

    final ActSoftAndGameDetail activity;

    ShowPausedRunnable(ActSoftAndGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.downloadButton.setState(DownloadButtonState.Pause);
        activity.downloadButton.setText(activity.getString(R.string.act_ringtonedetail_continue));
    }

}
