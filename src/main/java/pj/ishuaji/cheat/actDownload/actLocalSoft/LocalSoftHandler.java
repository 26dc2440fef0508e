/*
 * Applies results of background work to the activity's shared fields: app lists, adapter, list
 * view, counter and reload flag. Code 703 asks for the update list, 704 reports a download's
 * state, 1001 delivers loaded server data, and 1023 and 1024 report network and server errors;
 * each of the last three builds a new adapter and hides the progress bar.
 */
package pj.ishuaji.cheat.actDownload.actLocalSoft;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.LinkedList;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.util.CommonUtils;

final class LocalSoftHandler extends Handler {
	final ActLocalSoft activity;

	LocalSoftHandler(ActLocalSoft activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 703:
				activity.requestUpdateList();
				break;
			case 704:
				DownloadBean item = (DownloadBean)msg.obj;
				// Only completed downloads change anything; the first server app with the same
				// package is marked installed, downloaded and not updatable, which makes the
				// adapter show the install button.
				if (item.state == DownloadState.Complete) {
					// 下载成功，更新 UI
					for (int i = 0; i < activity.serverApps.size(); i++) {
						if (item.packageName.equals(((AppInfo) activity.serverApps.get(i)).packageName)) {
							((AppInfo) activity.serverApps.get(i)).installed = true;
							((AppInfo) activity.serverApps.get(i)).updatable = false;
							((AppInfo) activity.serverApps.get(i)).downloaded = true;
							break;
						}
					}
					activity.adapter.setData(activity.installedApps, activity.serverApps);
					activity.adapter.notifyDataSetChanged();
				}
				break;
				
			case 1001:
				activity.mergeInstalledApps();
				// While counter is below the number of server apps it is raised to that number;
				// once it has reached it, the application's pending update count is set instead.
				if (activity.counter < activity.serverApps.size()) {
					activity.counter = activity.serverApps.size();
				} else {
	                activity.softApp.setPendingUpdates(activity.serverApps.size());
				}
				// 刷新列表
				activity.adapter = new LocalSoftAdapter(activity, activity.installedApps, activity.serverApps);
				activity.listView.setAdapter(activity.adapter);
				// A zero cache colour hint keeps the list background transparent while scrolling.
				activity.listView.setCacheColorHint(0);
				activity.needReload = true;
				if (activity.serverApps.size() > 0) {
					activity.updateAllLayout.setVisibility(View.VISIBLE);
				} else {
					activity.updateAllLayout.setVisibility(View.GONE);
				}
				activity.progressBar.setVisibility(View.GONE);
				break;
			case 1023:
				CommonUtils.showMessage(activity, activity.getString(R.string.networkError));
				// The adapter constructor calls size on this list, so it needs a list even when no
				// data arrived.
				if (activity.serverApps == null) {
					activity.serverApps = new LinkedList<AppInfo>();
				}
				activity.adapter = new LocalSoftAdapter(activity, activity.installedApps, activity.serverApps);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setCacheColorHint(0);
				activity.needReload = true;
				activity.progressBar.setVisibility(View.GONE);
				break;
			case 1024:
				CommonUtils.showMessage(activity, activity.getString(R.string.serverError));
				if (activity.serverApps == null) {
					activity.serverApps = new LinkedList<AppInfo>();
				}
				activity.adapter = new LocalSoftAdapter(activity, activity.installedApps, activity.serverApps);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setCacheColorHint(0);
				activity.needReload = true;
				activity.progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
