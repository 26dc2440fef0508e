/*
 * Runnable that finds the download row belonging to one DownloadBean and switches its button to
 * the "continue" image. It walks the owning ActManage's progressBars list, whose tags hold each
 * row's DownloadBean, and uses the same index in the buttons list. This works only while the two
 * lists stay parallel, so index i in each refers to the same row.
 */
package pj.ishuaji.cheat.actManage;

import android.widget.ProgressBar;

import framework.download.DownloadBean;
import framework.view.ListInnerButton;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 下载按钮复位线程
 */
final class DownloadButtonResetTask implements Runnable {

    /**
     * 所属管理器
     */
    final ActManage actManage;

    /**
     * 要复位的下载模型
     */
    final DownloadBean downloadTask;

    /**
     * 构造函数
     * 
     * @param actm
     * @param asdType
     */
    DownloadButtonResetTask(ActManage actm, DownloadBean asdType) {
        actManage = actm;
        downloadTask = asdType;
    }

    /**
     * 下载按钮复位线程：对现有的下载按钮进行相关处理
     */
    @Override
    public final void run() {
        if (actManage.progressBars != null) {
            for (int i = 0; i < actManage.progressBars.size(); i++) {
                // Each progress bar's tag must be a DownloadBean; rows are matched through
                // DownloadBean.equals rather than by reference.
                if (((DownloadBean) ((ProgressBar) actManage.progressBars.get(i)).getTag()).equals(downloadTask)) {
                    // 更改按钮状态
                    ((ListInnerButton) actManage.buttons.get(i)).setBackgroundDrawable(
                            CommonUtils.createSelector(actManage,
                                    R.drawable.btn_countine, R.drawable.btn_countine));
                    // Only the first matching row is updated.
                    break;
                }
            }
        }
    }
}
