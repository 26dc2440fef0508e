/*
 * Handles a choice from a dialog of actions on one installed app: item 0 launches it, 1 opens the
 * system uninstall screen for its package, 2 shows its details in the activity.
 */
package pj.ishuaji.cheat.actDownload.actLocalSoft;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.util.CommonUtils;

final class AppActionClickListener implements DialogInterface.OnClickListener {
	final ActLocalSoft activity;
	final AppInfo item;

	AppActionClickListener(ActLocalSoft activity, AppInfo item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		if (which == 0) {
			CommonUtils.startApp(item.packageName, item.activityName);
		} else if (which == 1) {
			// Only the uninstall branch builds an intent, so it is the only choice that reaches
			// the launch block below.
			Uri uri = Uri.parse("package:" + item.packageName);
			intent = new Intent(Intent.ACTION_DELETE, uri);
		} else if (which == 2) {
			activity.showDetail(item);
		}
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
	}
}
