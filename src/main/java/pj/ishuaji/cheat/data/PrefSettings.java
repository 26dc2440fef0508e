/*
 * Stores the app's settings in the private SharedPreferences file named Setting, implementing
 * SettingStore with one key per setting. A single instance is created lazily from the application
 * context and shared afterwards. Every setter writes synchronously with commit. Each getter
 * supplies its own default when the key has never been written.
 */
package pj.ishuaji.cheat.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefSettings implements SettingStore {

	private static PrefSettings instance = null;
	private final SharedPreferences prefs;

	/**
	 * Taking the application context keeps the shared instance from holding on to whichever
	 * Activity or Service was passed in.
	 */
	private PrefSettings(Context context) {
		this.prefs = context.getApplicationContext().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
	}

	/**
	 * The context is used only on the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static PrefSettings getInstance(Context context) {
		if (instance == null) {
			instance = new PrefSettings(context);
		}
		return instance;
	}

	@Override
	public final void setLastRomUpdateTime(long l) {
		prefs.edit().putLong("lastRomUpdateTime", l).commit();
	}

	@Override
	public final void setApkDisplayByList(boolean isList) {
		prefs.edit().putBoolean("isApkDisplayByList", isList).commit();
	}

	@Override
	public final boolean isApkDisplayByList() {
		return prefs.getBoolean("isApkDisplayByList", false);
	}

	@Override
	public final boolean isFunctionPerformed(String functionName) {
		// Each function name gets its own key by appending it to a fixed prefix. For a name X the
		// flag is stored under isNewFunctonPerform_X and reads false until setFunctionPerformed(X)
		// runs.
		return prefs.getBoolean("isNewFunctonPerform_" + functionName, false);
	}

	@Override
	public final void setFunctionPerformed(String functionName) {
		prefs.edit().putBoolean("isNewFunctonPerform_" + functionName, true)
				.commit();
	}

	@Override
	public final void setExitNormal(boolean isExitNormal) {
		prefs.edit().putBoolean("isExitNormal", isExitNormal).commit();
	}

	@Override
	public final boolean isExitNormal() {
		// Defaults to true, so a first launch with no stored value reads as a normal exit.
		return prefs.getBoolean("isExitNormal", true);
	}

	@Override
	public final void setOtherDevice(String object) {
		prefs.edit().putString("getOtherDevice", object).commit();
	}

	@Override
	public final void setFastInstallMode(boolean isFastInstallMode) {
		prefs.edit().putBoolean("isFastInstallMode", isFastInstallMode)
				.commit();
	}

	@Override
	public final boolean isFastInstallMode() {
		// Like push messages and statistics reporting, fast install mode defaults to on when it
		// has never been set.
		return prefs.getBoolean("isFastInstallMode", true);
	}

	@Override
	public final void setOtherFac(String object) {
		prefs.edit().putString("getOtherFac", object).commit();

	}

	@Override
	public final void setReceivePushMessage(boolean b) {
		prefs.edit().putBoolean("isReceivePushMessage", b).commit();
	}

	@Override
	public final boolean isReceivePushMessage() {
		return prefs.getBoolean("isReceivePushMessage", true);
	}

	@Override
	public final void setNoWifiOnlyAddTask(boolean b) {
		prefs.edit().putBoolean("isNoWifiOnlyAddTask", b).commit();
	}

	@Override
	public final boolean isNoWifiOnlyAddTask() {
		return prefs.getBoolean("isNoWifiOnlyAddTask", false);
	}

	@Override
	public final long getLastRomUpdateTime() {
		// With nothing stored, this returns 0, so the first check always runs.
		return prefs.getLong("lastRomUpdateTime", 0L);
	}

	@Override
	public final void setReadMobileTypeFromDevice(boolean b) {
		prefs.edit().putBoolean("isReadMobileTypeFromDevice", b).commit();
	}

	@Override
	public final void markRomUpdateCheckNeeded() {
		prefs.edit().putBoolean("isNeedToCheckRomUpdate", true).commit();
	}

	@Override
	public final void setNeed2Statistic(boolean b) {
		prefs.edit().putBoolean("isNeed2Statistic", b).commit();
	}

	@Override
	public final boolean isStatisticInstall() {
		return prefs.getBoolean("isStatisticInstall", false);
	}

	@Override
	public final void markStatisticInstalled() {
		// Only ever writes true, and no method here resets it, so once marked it stays set.
		prefs.edit().putBoolean("isStatisticInstall", true).commit();
	}

	@Override
	public final boolean isInstallPlugin() {
		String log = "是否刚刚ROOT -> "
				+ prefs.getBoolean("isInstallPlugin", false);
		return prefs.getBoolean("isInstallPlugin", false);
	}

	@Override
	public final void clearInstallPlugin() {
		prefs.edit().putBoolean("isInstallPlugin", false).commit();
	}

	@Override
	public final boolean isNeed2Statistic() {
		return prefs.getBoolean("isNeed2Statistic", true);
	}
}
