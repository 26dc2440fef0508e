/*
 * Thread that sets the stored install-counted mark when it is not yet set, so only the first run
 * writes.
 */
package pj.ishuaji.cheat.util;

import android.app.Activity;

import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;

/**
 * 每次启动时运行：第一次安装时记下已统计
 */
public class StartupThread extends Thread {
	private final SettingStore settings;

	public StartupThread(Activity activity) {
		this.settings = PrefSettings.getInstance(activity);
	}

	@Override
	public void run() {
		if (!settings.isStatisticInstall())
			settings.markStatisticInstalled();
	}
}
