/*
 * Confirmation dialog shown before a batch install. It tailors the hint to the current network and
 * snapshots the ticked items into a queue. On confirm it starts ApkDownloadTask with that queue if
 * a network is still active.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.data.AppListItem;

public final class InstallWarnDialog extends Dialog implements
		View.OnClickListener {

	private final Activity activity;
	private final LinkedList selected;

	private final Button confirmButton;

	private final Button cancelButton;

	public InstallWarnDialog(Activity activity, Vector softwareList) {
		super(activity, R.style.theme_newPanel);
		this.activity = activity;
		setCancelable(true);
		setContentView(R.layout.dialog_softwarewarn);

		// Three cases are handled. If Wi-Fi is associated (supplicant COMPLETED), the warning is
		// hidden and installHint4 is shown. If no network is active, the warning is hidden and
		// installHint6 is shown. Any other active network, such as mobile data, keeps the warning
		// and the layout's default hint.
		TextView hintView = (TextView) findViewById(R.id.dialog_softwareWarn_installHintView);
		TextView warnView = (TextView) findViewById(R.id.dialog_softwareWarn_installWarnView);
		// 已连接WIFI或无网络时隐藏警告
		if (hasNetwork()) {
			WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			boolean isWifi = manager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
			if (isWifi) {
				warnView.setVisibility(View.GONE);
				hintView.setText(activity.getString(R.string.installHint4));
			}
		} else {
			warnView.setVisibility(View.GONE);
			hintView.setText(activity.getString(R.string.installHint6));
		}

		// The queue is a snapshot of items whose enabled flag is set now, so toggles made after
		// the dialog opens do not change it. This same list is the one the download task consumes.
		selected = new LinkedList();
		for (Iterator iterator = softwareList.iterator(); iterator.hasNext();) {
			AppListItem info = (AppListItem) iterator.next();
			if (info.enabled) {
				selected.add(info);
			}
		}

		// With no network the count text is left as the layout defines it.
		if (hasNetwork()) {
			TextView countView = (TextView) findViewById(R.id.dialog_softwareWarn_softCountView);
			countView.setText(activity.getString(R.string.formated_installCount, selected.size()));
		}
		confirmButton = (Button) findViewById(R.id.dialog_softwareWarn_confirmButton);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.dialog_softwareWarn_cancelBtn);
		cancelButton.setOnClickListener(this);

	}

	/**
	 * Only checks that an active network exists, not that it is connected.
	 */
	private boolean hasNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo!=null;
	}

	@Override
	public final void onClick(View v) {
		if (v == confirmButton) {
			dismiss();
			// The network is checked again at confirm time; without one the dialog just closes and
			// nothing downloads.
			if (hasNetwork()) {
				new ApkDownloadTask(activity, selected).execute();
			}

		} else if (v == cancelButton) {
			dismiss();
		}

	}
}
