/*
 * Forwards the package name from each install or package-added broadcast to the application, which
 * queues the app if it has a launcher entry.
 */
package pj.ishuaji.cheat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 由系统通知的广播接收类
 */
public class ApkListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SoftApplication sApp = (SoftApplication) context.getApplicationContext();
		// The data string has the form "package:<name>", so skipping its first 8 characters leaves
		// just the package name.
		String packageName = intent.getDataString().substring(8) ;//将包名解析出来
		String intentAction = intent.getAction();
		if( Intent.ACTION_PACKAGE_INSTALL.equals(intentAction) || Intent.ACTION_PACKAGE_ADDED.equals(intentAction) ) {
			sApp.queueInstalledPackage(packageName);
		}
	}
}
