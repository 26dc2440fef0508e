/*
 * Gives the device model from Build and the share text from the app's resources.
 */
package pj.ishuaji.cheat.util;

import android.content.Context;
import android.os.Build;

import pj.ishuaji.cheat.R;

public final class ShareUtils {
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 分享时使用的文字
	 */
	public static String getShareText(Context context) {
		return context.getString(R.string.share_text);
	}
}
