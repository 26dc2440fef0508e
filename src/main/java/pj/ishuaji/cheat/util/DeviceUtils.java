/*
 * Reads one application meta-data value from the manifest and returns it as a string.
 */
package pj.ishuaji.cheat.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DeviceUtils {
	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns values that are not strings, such as numbers, into text; a
			// missing bundle, key or package all lead to null.
			if (info.metaData != null && info.metaData.get(key) != null)
				return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
