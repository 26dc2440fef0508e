/*
 * Thread that clears the stored need-to-statistic flag when it is set; when the flag is already
 * clear, run writes nothing.
 */
package pj.ishuaji.cheat.util;

import android.app.Activity;

import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;

/**
 * 需要统计时同步一次，然后清除标志
 */
public class DataSyncThread extends Thread {
	private final SettingStore settings;

	public DataSyncThread(Activity activity) {
		this.settings = PrefSettings.getInstance(activity);
	}

	@Override
	public void run() {
		if (settings.isNeed2Statistic())
			settings.setNeed2Statistic(false);
	}
}
