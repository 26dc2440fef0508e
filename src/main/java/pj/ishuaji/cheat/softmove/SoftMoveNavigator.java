/*
 * Moves the user between the soft-move screens and provides bulk selection over AppInfo flags and
 * an Android version check. Each launch suppresses the transition animation, both with the intent
 * flag and with overridePendingTransition(0, 0).
 */
package pj.ishuaji.cheat.softmove;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.List;

import framework.appmanager.AppInfo;
import framework.image.DeviceInit;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.tools.ActTools;

public final class SoftMoveNavigator {
	Activity activity;

	SoftMoveNavigator(Activity activity) {
		super();
		this.activity = activity;
	}

	public static void selectAll(List list) {
		for (int i = 0; i < list.size(); i++) {
			((AppInfo) list.get(i)).selected = true;
		}
	}

	public static void deselectAll(List list) {
		for (int i = 0; i < list.size(); i++) {
			((AppInfo) list.get(i)).selected = false;
		}
	}

	final void openTools() {
		Intent intent = new Intent(activity, ActTools.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Starting a new instance and finishing this one rebuilds the screen from scratch.
	 */
	public final void reopenSoftMove() {
		Intent intent = new Intent(activity, ActSoftMove.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

	/**
	 * The chosen list is passed through the application object rather than the intent, and this
	 * screen finishes so that back does not return to it.
	 */
	public final void moveToSdcard(List list) {
		((SoftApplication) activity.getApplication()).setTaskList(list);
		Intent intent = new Intent(activity, ActMove2sdcard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

	DeviceInit deviceInit;

	// Moving apps is not supported on Android 1.x, 2.0 and 2.1
	public final boolean isMoveSupported() {
		boolean result = false;
		deviceInit = DeviceInit.getInstance(activity);
		String release = Build.VERSION.RELEASE;
		// Worked cases: "2.2.1" gives major "2" and third character "2", so true; "2.1" gives "1",
		// so false; "1.6" gives false; "4.0.4" gives true.
		String major = release.split("\\.")[0];
		if (!major.equals("1")) {

			if (major.equals("2")) {
				String ver = release.substring(2, 3);
				if (ver.equals("0")) {
					return false;
				}
				if (ver.equals("1")) {
					return false;
				}
			}
			result = true;
		}
		return result;
	}
}
