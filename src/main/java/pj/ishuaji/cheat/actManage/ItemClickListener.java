/*
 * Opens a dialog listing the actions in arrDownloadActions when a row is tapped; the chosen index
 * goes to ActionDialogListener with this row's task.
 */
package pj.ishuaji.cheat.actManage;

import android.app.AlertDialog;
import android.view.View;

import framework.download.DownloadBean;

import pj.ishuaji.cheat.R;

final class ItemClickListener implements android.view.View.OnClickListener {

	final ActManage manage;
	final DownloadBean item;

	ItemClickListener(ActManage activity, DownloadBean task) {
		manage = activity;
		this.item = task;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manage);
		builder.setTitle(R.string.manipulation)
				.setItems(R.array.arrDownloadActions,
						new ActionDialogListener(manage, item))
				.create().show();
	}
}
