/*
 * Holds one app entry that can come from two places. parseList builds entries from a server JSON
 * reply, with download fields only. fromActivityInfo builds entries from an installed launcher
 * activity, with label, icon, APK file and version. Callers later copy local fields onto server
 * entries and set the downloaded, installed and updatable flags, and describe renders the local
 * fields as multi-line text.
 */
package pj.ishuaji.cheat.actDownload;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.util.CommonUtils;

public final class AppInfo {
	/**
	 * Appends one entry per element of the reply's "results" array to apps, or to a new list when
	 * apps is null, and returns that list. A JSONException stops the loop, so entries parsed
	 * before the bad element stay in the list, and a missing "results" key leaves the list
	 * unchanged.
	 */
	public static List parseList(String data, List apps) {
		if (null == apps)
			apps = new ArrayList();
		try {
			JSONArray results = (new JSONObject(data)).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				AppInfo app = new AppInfo();
				JSONObject aJson = results.getJSONObject(i);

				app.resourceId = aJson.getInt("resource_id");
				app.type = aJson.getInt("type");
				String iconUrl = aJson.getString("icon_path");
				app.iconPath = iconUrl;
				app.fileSize = aJson.getString("file_size");
				app.packageName = aJson.getString("package");
				// Both flags start false, and markDownloadState sets them later after matching
				// against download tasks.
				app.installed = false;
				app.versionCode = aJson.getInt("version_code");
				app.versionText = aJson.getString("version");
				app.downloaded = false;

				apps.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}

	public String label;
	public Drawable icon;
	public File apkFile;
	public String versionName;
	public int versionCode;
	public String packageName;
	public String processName;
	public String activityName;
	public int uid;
	public boolean downloaded;
	public boolean installed;
	public boolean updatable;

	public int type;
	public String iconPath;
	public String fileSize;

	public int resourceId;

	public String versionText;

	public static AppInfo fromActivityInfo(ActivityInfo activityInfo,
			PackageManager pm) {
		AppInfo app = null;
		ApplicationInfo ai = activityInfo.applicationInfo;
		// system apps are skipped
		if (ai.sourceDir.startsWith("/system")) {
			return null;
		}
		app = new AppInfo();

		app.activityName = activityInfo.name;
		app.apkFile = new File(ai.sourceDir);

		app.packageName = ai.packageName;

		app.label = activityInfo.loadLabel(pm).toString();
		app.icon = activityInfo.loadIcon(pm);
		app.processName = ai.processName;
		app.installed = true;
		app.uid = ai.uid;
		try {
			// If the package lookup fails, versionCode stays 0 and versionName stays null, which
			// makes describe print the unknown text.
			PackageInfo packageInfo = pm.getPackageInfo(app.packageName, 0);
			app.versionCode = packageInfo.versionCode;
			app.versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return app;
	}

	public final String describe() {
		StringBuilder builder = new StringBuilder();
		String result = "";

		// An entry with both names set but a null apkFile throws on getAbsoluteFile and lands in
		// the catch, which gives the same unknown text as the null checks.
		try {
			if (null == this.versionName || null == this.packageName
					|| this.apkFile.getAbsoluteFile() == null)
				result = "版本名: 未知    版本号:  未知\nUID: 未知\n包名: 未知\n安装时间: 未知\n大小: 未知\n路径: 未知";
			else
				result = builder.append("版本名: " + this.versionName + "    "
						+ "版本号: " + this.versionCode).append("\n").append("UID: ")
						.append(String.valueOf(this.uid)).append("\n").append("包名: ")
						.append(this.packageName).append("\n").append("安装时间: ")
						.append(CommonUtils.formatTime(this.apkFile.lastModified()))
						.append("\n").append("大小: ")
						.append(CommonUtils.formatSize(this.apkFile.length()))
						.append("\n").append("路径: ")
						.append(this.apkFile.getAbsolutePath()).toString();

		} catch (Exception e) {
			result = "版本名: 未知    版本号:  未知\nUID: 未知\n包名: 未知\n安装时间: 未知\n大小: 未知\n路径: 未知";
		}
		return result;
	}

}
