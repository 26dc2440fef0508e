/*
 * Listens for battery-changed broadcasts; SoftApplication.onCreate creates and registers it with a
 * reference back to that application.
 */
package pj.ishuaji.cheat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电池状态广播接收器
 */
final class BatteryReceiver extends BroadcastReceiver {
	final SoftApplication app;
	BatteryReceiver(SoftApplication app) {
		this.app = app;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
		}
	}
}
