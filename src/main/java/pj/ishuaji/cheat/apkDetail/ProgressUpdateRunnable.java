/*
 * Shows on the detail screen's download button how much of a download task is done.
 */
package pj.ishuaji.cheat.apkDetail;

import framework.download.DownloadBean;

final class ProgressUpdateRunnable implements Runnable {

    final ActSoftAndGameDetail activity;
    final DownloadBean downloadTask;

    ProgressUpdateRunnable(ActSoftAndGameDetail activity,
                           DownloadBean downloadTask) {
        this.activity = activity;
        this.downloadTask = downloadTask;
    }

    @Override
    public final void run() {
        // Multiplies in long before dividing, so 512 of 2048 bytes gives 25; a totalSize of 0
        // throws ArithmeticException.
        int sofar = (int) (downloadTask.currentSize * 100L / downloadTask.totalSize);
        activity.downloadButton.setProgress(sofar);
    }

}
