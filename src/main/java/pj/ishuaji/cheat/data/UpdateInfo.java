/*
 * Parses an app update offer from a server reply and compares it with the installed version. parse
 * needs a top-level code of 0. It then reads version code, importance, icon, download URL and text
 * from the nested results object and URL-decodes the strings. Any missing field yields null.
 */
package pj.ishuaji.cheat.data;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfo {

	public final int versionCode;
	public final int important;
	public final String icon;
	public final String downUrl;
	public final String text;

	private UpdateInfo(int versionCode, int important, String icon,
			String downUrl, String text) {
		this.versionCode = versionCode;
		this.important = important;
		this.icon = icon;
		this.downUrl = downUrl;
		this.text = text;
	}

	public static UpdateInfo parse(String json) {
		UpdateInfo info = null;
		if (isOk(json)) {
			try {
				JSONObject jObject = new JSONObject(json);
				JSONObject jsonObject = jObject.getJSONObject("results");
				int versionCode = jsonObject.getInt("verCode");
				int important = jsonObject.getInt("important");
				String icon = jsonObject.getString("icon");
				String downUrl = jsonObject.getString("downurl");
				String text = jsonObject.getString("text");

				info = new UpdateInfo(versionCode, important,
						URLDecoder.decode(icon), URLDecoder.decode(downUrl),
						URLDecoder.decode(text));
			} catch (JSONException e) {
			}
		}

		return info;
	}

	private static boolean isOk(String json) {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject.has("code")) {
				if (jObject.getInt("code") == 0) {
					return true;
				}
			}

		} catch (JSONException e) {
		}

		return false;
	}

	/**
	 * 当前版本是否需要升级
	 * 
	 * @param context
	 * @return boolean
	 */
	public final boolean needsUpdate(Context context) {
		try {		
			// Compares the installed package's versionCode with the server's. For example,
			// installed 5 against offered 7 returns true, while 7 against 7 returns false. If the
			// package cannot be found, the method returns false.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode < this.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return false;
	}
}
