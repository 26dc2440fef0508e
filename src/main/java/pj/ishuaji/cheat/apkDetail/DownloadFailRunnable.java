/*
 * Puts the detail screen's download button into its failed look. It shows an interrupted-download
 * toast, switches the button to the Other state, labels it as failed and resets its progress to
 * zero.
 */
package pj.ishuaji.cheat.apkDetail;

import framework.view.DownloadButtonState;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class DownloadFailRunnable implements Runnable {

    final ActSoftAndGameDetail activity;

    DownloadFailRunnable(ActSoftAndGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CommonUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.act_ringtonedetail_downloadinterrupt));
        activity.downloadButton.setState(DownloadButtonState.Other);
        activity.downloadButton.setText(activity.getString(R.string.act_ringtonedetail_downloadfail));
        activity.downloadButton.setProgress(0);
    }

}
