/*
 * Acts on a row button tap by the task's current state: opens a completed APK in the installer,
 * resumes a paused task, pauses a running one, or adds a failed one again and starts it.
 */
package pj.ishuaji.cheat.actManage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.DownloadState;
import framework.view.ListInnerButton;

import java.io.File;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class ButtonClickListener implements android.view.View.OnClickListener {

	final ActManage manage;
	final DownloadBean item;
	final ListInnerButton button;

	ButtonClickListener(ActManage activity, DownloadBean task,
			ListInnerButton button) {
		manage = activity;
		this.item = task;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		// Complete tasks of type Font, Bootanim, Ringtone or Rom get a toast saying they are not
		// APKs; any other type is opened as a package archive from savePath.
		if (item.state == DownloadState.Complete) {
			if (item.type != DownloadType.Font
					&& item.type != DownloadType.Bootanim
					&& item.type != DownloadType.Ringtone
					&& item.type != DownloadType.Rom) {
				// 调起系统安装器安装已下载的APK
				UpdateChecker helper = manage.helper;
				String savePath = item.savePath;
				Intent intent = new Intent();
				// NEW_TASK is set on the intent before it is started through the helper's
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(savePath)),
						"application/vnd.android.package-archive");
				helper.activity.startActivity(intent);
			} else {
				CommonUtils.showToast(manage.getApplicationContext(), "亲，这不是APK，无法启动");
			}
		}
		// Pause, Downloading and Error each switch the button to the waiting drawable; the
		// observer callbacks change it later as the store reports the new state.
		if (item.state == DownloadState.Pause) {
			manage.downloadManager.start(item.id, item.type);
			button.setBackgroundDrawable(CommonUtils.createSelector(manage,
					R.drawable.btn_waiting, R.drawable.btn_waiting));
		}
		if (item.state == DownloadState.Downloading) {
			manage.downloadManager.pause(item.id, item.type);
			button.setBackgroundDrawable(CommonUtils.createSelector(manage,
					R.drawable.btn_waiting, R.drawable.btn_waiting));
		}
		// A failed task is added to the store again before start is called for it.
		if (item.state == DownloadState.Error) {
			manage.downloadManager.addTask(item);
			manage.downloadManager.start(item.id, item.type);
			button.setBackgroundDrawable(CommonUtils.createSelector(manage,
					R.drawable.btn_waiting, R.drawable.btn_waiting));
		}
	}

}
