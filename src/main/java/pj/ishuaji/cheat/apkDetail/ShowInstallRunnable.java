/*
 * Marks the download on the detail screen's button as complete, with progress at 100, state Other
 * and a literal install label instead of a string resource.
 */
package pj.ishuaji.cheat.apkDetail;

import framework.view.DownloadButtonState;

final class ShowInstallRunnable implements Runnable {

    final ActSoftAndGameDetail activity;

    ShowInstallRunnable(ActSoftAndGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.downloadButton.setProgress(100);
        activity.downloadButton.setState(DownloadButtonState.Other);
        activity.downloadButton.setText("安装");
    }

}
