/*
 * Turns the three install-status broadcasts registered in SoftApplication.onCreate into
 * notifications about the ApkFile carried in the "data" extra. Every branch uses that file's
 * install token, cast to int, as the notification id, so the installing, installed and failed
 * notices for one file share a single id. A finished install gets a tap action that launches the
 * package; a failed one gets a tap action that opens the APK file so the user can install it by
 * hand.
 */
package pj.ishuaji.cheat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import framework.appmanager.AppManager;
import framework.appmanager.ApkFile;

/**
 * 安装状态广播接收器
 *
 */
final class InstallStatusReceiver extends BroadcastReceiver {
	final SoftApplication app;

	InstallStatusReceiver(SoftApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		String action = data.getAction();
		// Action names are compared ignoring case, so a differently cased action string still
		// matches.
		if("pj.ishuaji.cheat.install.apk_change".equalsIgnoreCase(action)){
			ApkFile installedApk = (ApkFile) data.getSerializableExtra("data");
			// The launch intent is built from the installed package name; the notice text shows
			// the file's origin path.
			PendingIntent pendingIntent = AppManager.getInstance( context ).createLaunchPendingIntent(installedApk.packageName);
			String title = app.getString(R.string.notification_title_fastInstall);
			String content = app.getString(R.string.notification_content_fastInstall);
			app.notifier.showNotification((int) installedApk.installToken, title, installedApk.originPath, content, pendingIntent, System.currentTimeMillis());
		} else if("pj.ishuaji.cheat.install.apk_installing".equalsIgnoreCase(action)){
			ApkFile installedApk = (ApkFile) data.getSerializableExtra("data");
			// Any earlier notice for this token is cancelled before the in-progress one is posted.
			app.notifier.cancel((int) installedApk.installToken);
			String title = app.getString(R.string.notification_title_fastInstalling);
			String content = app.getString(R.string.notification_content_fastInstalling);
			app.notifier.showNotificationWithAlert((int) installedApk.installToken, title, installedApk.originPath, content, true, System.currentTimeMillis());
		} else if("pj.ishuaji.cheat.install.apk_installFail".equalsIgnoreCase(action)){
			ApkFile installedApk = (ApkFile) data.getSerializableExtra("data");
			AppManager appManager = AppManager.getInstance( app.getApplicationContext() );
			// On failure the tap action points at the APK path instead of the package, since the
			// package is not installed.
			PendingIntent pendingIntent = appManager.createViewPendingIntent(installedApk.apkPath);
			String title = app.getString(R.string.notification_title_fastInstallFail);
			String content = app.getString(R.string.notification_content_fastInstallFail);
			app.notifier.showNotification((int) installedApk.installToken, title, installedApk.originPath, content, pendingIntent, System.currentTimeMillis());
		}
	}
}
