/*
 * Runnable that records a download as paused and updates its list button, warning the user first
 * when the network is down. It calls ActManage.downloadManager.pause with the bean's id and type.
 * It then looks up the row by comparing each progress bar's tag with the bean, and uses the same
 * index in the parallel buttons list.
 */
package pj.ishuaji.cheat.actManage;

import android.widget.ProgressBar;

import framework.download.DownloadBean;
import framework.image.DeviceInit;
import framework.view.ListInnerButton;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 下载表现恢复线程：显示正确的下载状态
 */
final class DownloadRestoreTask implements Runnable {
    /**
     * 所属下载管理器
     */
    final ActManage actManage;

    /**
     * 下载的模型对象
     */
    final DownloadBean downloadTask;

    DownloadRestoreTask(ActManage actm, DownloadBean asdType) {
        actManage = actm;
        downloadTask = asdType;
    }

    /**
     * 检测网络，记录下载状态并更新对应按钮
     */
    @Override
    public final void run() {
        // 检测网络
        if (!DeviceInit.getInstance(actManage).isNetworkAvailable()) {
            // The toast is only a warning; the pause below runs whether or not the network is
            // available.
            CommonUtils.showToast(actManage.getApplicationContext(), "网络连接中断");
        }
        // 更新状态，进行记录
        actManage.downloadManager.pause(downloadTask.id, downloadTask.type);
        // 获取选中项，并更新按钮状态
        if (actManage.progressBars != null) {
            // Scans from the last row back to the first, so if several bars carry an equal bean,
            // the highest index is the one updated.
            for (int i = actManage.progressBars.size() - 1; i >= 0; i--) {
                if (((DownloadBean) ((ProgressBar) actManage.progressBars.get(i)).getTag()).equals(downloadTask)) {
                    // 更改按钮状态
                    if (actManage.pendingList.size() != 0) {
                        ((ListInnerButton) actManage.buttons.get(i)).setBackgroundDrawable(
                                CommonUtils.createSelector(actManage,
                                        R.drawable.btn_countine, R.drawable.btn_countine));
                    }
                    // The button changes only while pendingList is non-empty, but the loop stops
                    // at the first matching row either way.
                    break;
                }
            }
        }
    }
}
