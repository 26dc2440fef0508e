/*
 * Declares the settings the app reads and writes, such as list display mode, exit state, install
 * and push options, statistics flags and the last ROM update check time. PrefSettings backs them
 * with SharedPreferences.
 */
package pj.ishuaji.cheat.data;

/**
 * 设置存储
 * 
 */
public interface SettingStore {
	/** 最后检测Rom更新时间 */
	void setLastRomUpdateTime(long l);

	void setApkDisplayByList(boolean isList);

	boolean isApkDisplayByList();

	/**
	 * Takes a function name as a key, so each name keeps its own performed flag.
	 */
	boolean isFunctionPerformed(String functionName);

	void setFunctionPerformed(String functionName);

	void setExitNormal(boolean isExitNormal);

	boolean isExitNormal();

	void setOtherDevice(String object);

	void setFastInstallMode(boolean isFastInstallMode);

	boolean isFastInstallMode();

	void setOtherFac(String object);

	void setReceivePushMessage(boolean b);

	boolean isReceivePushMessage();

	void setNoWifiOnlyAddTask(boolean b);

	boolean isNoWifiOnlyAddTask();

	long getLastRomUpdateTime();

	void setReadMobileTypeFromDevice(boolean b);

	void markRomUpdateCheckNeeded();
	
	void setNeed2Statistic(boolean b);

	boolean isStatisticInstall();

	void markStatisticInstalled();

	boolean isInstallPlugin();

	void clearInstallPlugin();

	boolean isNeed2Statistic();
}
