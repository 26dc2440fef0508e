/*
 * Answers device checks: network connectivity, external storage state and free space, root access,
 * and storage identity flags. A single instance, built lazily from the application context, serves
 * the network checks. The storage and root checks are static and need no instance, and init only
 * makes sure that instance exists.
 */
package framework.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import framework.shell.RootShell;

/**
 * 设备状态：网络、存储卡和 root
 */
public final class DeviceInit {
	/**
	 * Created on the first getInstance; contexts passed in later calls are ignored.
	 */
	private static DeviceInit instance;

	private final Context context;

	private DeviceInit(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceInit getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInit(context);
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public static boolean isRooted() {
		return RootShell.isRooted();
	}

	/** 存储卡上可用的字节数 */
	public static long getAvailableSize() {
		// An unmounted card reports zero bytes without calling StatFs.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return 0L;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts the same as having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		// Needs a connected network whose type is Wi-Fi; a connection over mobile data returns
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 可以下载：有网络，且存储卡已挂载 */
	public boolean isReady() {
		return isNetworkAvailable() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 可以发送统计：有网络 */
	public boolean isSupported() {
		return isNetworkAvailable();
	}

	/** 手机内部存储的标识（总字节数） */
	public int getStorageFlag() {
		return flagOf(Environment.getDataDirectory().getPath());
	}

	/** 存储卡的标识；与内部存储相同时说明没有单独的内置存储 */
	public int getExternalStorageFlag() {
		return flagOf(Environment.getExternalStorageDirectory().getPath());
	}

	private static int flagOf(String path) {
		try {
			// The flag is the Long hash of the total byte count, so two volumes of equal size give
			// equal flags.
			return Long.valueOf(new StatFs(path).getTotalBytes()).hashCode();
		} catch (IllegalArgumentException e) {
			// A path that StatFs rejects gets flag 0.
			return 0;
		}
	}
}
