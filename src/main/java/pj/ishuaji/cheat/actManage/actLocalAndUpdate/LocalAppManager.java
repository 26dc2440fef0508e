/*
 * Reads installed apps from the PackageManager, launches them, and exchanges update data with a
 * server. uploadUpdateList sends package and version pairs as request 11007 with this object's
 * UpdateHandler. The handler stores the reply in resultJson and passes it to callback, after which
 * fetchUpdatableVersions can match resultJson against the installed list. listInstalledApps and
 * listAppIcons both walk getInstalledPackages(0), keeping packages that have a version name and
 * lack FLAG_SYSTEM. getAppInfoText resolves a list position using the same row numbering as
 * LocalAndUpdateAdapter.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.actManage.ActManage;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public final class LocalAppManager {
// 应用程序的包名
private String packageName;
// 文件源所在路径
private String sourceDir;
// 应用程序的图标
private Drawable appIcon;
// 应用程序的版本号
private int versionCode;
// 应用程序的版本名称
private String versionName;
// 应用程序的标签
private String appLabel;
// 当前的Activity
Activity activity;
// Handler对象，负责接收服务器端返回的JSON数据
Handler handler;
// 服务器返回的JSON数据
String resultJson;
String lastPackage = null;
// UpdateResultCallback对象，负责接收服务器返回的JSON数据
UpdateResultCallback callback;


/**
 * Use this constructor when server replies are needed: the one-argument form leaves callback null,
 * and UpdateHandler calls callback for message 11007.
 */
public LocalAppManager(Activity activity, UpdateResultCallback callback) {
	this.handler = new UpdateHandler(this);
	this.activity = activity;
	this.callback = callback;
}
public LocalAppManager(Activity activity) {
	this.handler = new UpdateHandler(this);
	this.activity = activity;
}
/**
*
* 获取手机所有应用程序的软件信息
*
*/
@SuppressWarnings({ "unchecked", "rawtypes" })
public final List listInstalledApps() {
	        // Each kept app becomes a map of strings under name, pkg, versionname, versioncode and
	        // sourcedir, and this app's own package is left out. The label, package, version and
	        // path fields of this object are overwritten as scratch for every kept package.
	        List appsInfo = new ArrayList();

			// 与包管理器进行交互
			PackageManager packageManager = activity.getPackageManager();// 用于返回一个包管理器
			List appsInfoAll = packageManager.getInstalledPackages(0);
			for (int i = 0; i < appsInfoAll.size(); i++) {
				PackageInfo packageInfo = (PackageInfo) appsInfoAll.get(i);
				String versionName = packageInfo.versionName;
				// Packages with no versionName are dropped before the system-flag check.
				if (versionName != null) {
				// 应用程序信息包括，Icon图标、应用名称、包名、存储路径等信息
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;

				// 如果当前应用不是系统应用程序
				if ((applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0) {
				appLabel = applicationInfo.loadLabel(packageManager).toString();// 应用程序的标签
				packageName = applicationInfo.packageName;// 应用程序的包名
				this.versionName = packageInfo.versionName;// 应用程序的版本名
				versionCode = packageInfo.versionCode;// 应用程序的版本号
				sourceDir = applicationInfo.sourceDir;
				Map appInfo = new HashMap();
				// 把当前应用程序的名称、包名、版本、路径以HashMap的数据结构存到List列表集合中
				if (!packageName.equals("pj.ishuaji.cheat")) {
					appInfo.put("name", appLabel);
					appInfo.put("pkg", packageName);
					appInfo.put("versionname", this.versionName);
					appInfo.put("versioncode", String.valueOf(versionCode));
					appInfo.put("sourcedir", sourceDir);
					appsInfo.add(appInfo);
				}
				}
				}

			}
	return appsInfo;
}
/**
*
* 获取手机所有应用程序的图标
*
*/
@SuppressWarnings({ "unchecked", "rawtypes" })
final List listAppIcons() {
	// Keeps packages with a non-null versionName and no FLAG_SYSTEM flag, in getInstalledPackages
	// order; each icon loaded is also left in the appIcon field.
	List appsIcons = new ArrayList();

	// 与包管理器进行交互
	PackageManager packageManager = activity.getPackageManager();// 用于返回一个包管理器
 // 获得所有的安装包
 List appsInfoAll = packageManager.getInstalledPackages(0);
 for (int i = 0; i < appsInfoAll.size(); i++) {
 PackageInfo packageInfo = (PackageInfo) appsInfoAll.get(i);
 String versionName = packageInfo.versionName;
 if (versionName != null) {
 // 应用程序信息包括，Icon图标、应用名称、包名、存储路径等信息
 ApplicationInfo applicationInfo = packageInfo.applicationInfo;

 // 如果当前应用不是系统应用程序
 if ((applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0) {
 appIcon = applicationInfo.loadIcon(packageManager);//获取应用程序的图标

 appsIcons.add(appIcon);
 }
 }

 }
 return appsIcons;
}

/**
 *
 * 跳转到ActManage
 *
 */
final void startManageActivity() {
	// NO_ANIMATION together with overridePendingTransition(0, 0) makes the switch to ActManage
	// show no transition.
	Intent intent = new Intent(activity, ActManage.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	activity.startActivity(intent);
	activity.overridePendingTransition(0, 0);
}
/**
*
* 启动本地应用程序
*
*/
public final void launchApp(String pkg) {
	PackageManager packageManager = activity.getPackageManager();
	Intent intent = new Intent();
	intent = packageManager.getLaunchIntentForPackage(pkg);
	// 没有可启动界面的应用无法启动
	if (intent == null) {
		return;
	}
	// Added to the launch intent's own flags, which start the app in its own task.
	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	activity.startActivity(intent);
	activity.overridePendingTransition(0, 0);
}

/**
*
* 把手机内可更新的软件包名、版本号上传到服务器端，以获取服务器端的响应信息
*
*/
final void uploadUpdateList(List appsPackage, List appsVersion) {
	// appsPackage.get(i) is paired with appsVersion.get(i), and the loop runs over appsVersion, so
	// appsPackage needs at least as many entries. Each pair becomes an object with "pkg" and
	// "version", and the array is put under "uplist" in the statistics map before encoding.
	SoftApplication app = ((SoftApplication) activity.getApplication());
	Map map = app.getStatParams();
	JSONArray array = new JSONArray();

	for (int i = 0; i < appsVersion.size(); i++) {
		JSONObject object = new JSONObject();
		try {
			object.put("pkg", appsPackage.get(i));
			object.put("version", appsVersion.get(i));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		array.put(object);
	}
	map.put("uplist", array);
	String param = CommonUtils.encodeParams(map);

	// The reply is delivered to handler, and UpdateHandler forwards it to callback only when the
	// message's what is 11007.
	PJSocketRequest req = new PJSocketRequest(11007,
			param, handler);
	app.getCacheManager().send(req);

}
/**
*
* 通过服务器端返回的结果信息来获取手机端可更新的软件和游戏的版本
*
*/
public final List fetchUpdatableVersions() {
	// resultJson must already hold the server reply stored by UpdateHandler.
	List appsVersion = new ArrayList();
	List insApps = new ArrayList();
	try {
	insApps = listInstalledApps();
	String value = resultJson;
	JSONObject jsonObj = new JSONObject(value);
	JSONArray jsonArray = jsonObj.getJSONArray("results");
	List results = new ArrayList();
	List insApp = new ArrayList();
	// Collects the installed versionname of each result package that is installed, in the order of
	// the results array. Example: results [a, b] with b at 1.0 and a at 2.0 installed gives
	// ["2.0", "1.0"]. A result package that is not installed adds nothing, so indexes need not
	// line up with results.
	for (int i = 0; i < jsonArray.length(); i++) {
		// 获取到每个节点
		results.add(jsonArray.getJSONObject(i).getString("package"));
		for (int j = 0; j < insApps.size(); j++) {
			// insApp grows by insApps.size() on every outer pass, but get(j) only reads entries
			// from the first pass, which hold the same package names in the same order.
			insApp.add(((Map) insApps.get(j)).get("pkg"));
			if (results.get(i).equals(insApp.get(j)))
				appsVersion.add(((Map) insApps.get(j))
						.get("versionname"));
		}
	}
	} catch (JSONException e) {
	e.printStackTrace();
	}

	return appsVersion;
}
/**
*
* 根据条目位置获取某一个软件的详细信息文本
*
*/
public final String getAppInfoText(int itemIndex, List upApps,
	List insApps) {
	String versionname = null;
	String versioncode = null;
	String pkg = null;
	int uid = 0;
	File path = null;
	StringBuilder infoText = new StringBuilder();
	// Uses the adapter's row numbering. Positions 1 to upApps.size() are update rows read at
	// itemIndex - 1, and positions above upApps.size() + 1 are installed rows read at itemIndex -
	// 2 - upApps.size(). Title positions 0 and upApps.size() + 1 match neither branch, so
	// versionname stays null and the all-unknown text is returned.
	if (itemIndex > 0 && itemIndex < upApps.size() + 1) {

		versionname = (String) ((Map) upApps.get(itemIndex - 1)).get("versionnow");
		versioncode = (String) ((Map) upApps.get(itemIndex - 1)).get("versioncode");
		uid = getAppUid((String) ((Map) upApps.get(itemIndex - 1)).get("pkg"));
		pkg = (String) ((Map) upApps.get(itemIndex - 1)).get("pkg");
		// For update rows the apk path is looked up again in a fresh installed list; no match
		// leaves path null.
		String dir = findSourceDir((String) ((Map) upApps.get(itemIndex - 1)).get("pkg"));
		path = dir == null ? null : new File(dir);

	} else if (itemIndex > upApps.size() + 1) {

		int install = itemIndex - 2 - upApps.size();
		versionname = (String) ((Map) insApps.get(install)).get("versionname");
		versioncode = (String) ((Map) insApps.get(install)).get("versioncode");
		pkg = (String) ((Map) insApps.get(install)).get("pkg");
		path = new File((String) ((Map) insApps.get(install)).get("sourcedir"));
		uid = getAppUid((String) ((Map) insApps.get(install)).get("pkg"));
	}
	try {
		// The versionname check runs first, so title rows never reach path. If version and package
		// are known but path is null, the call throws and the catch below returns the same
		// all-unknown text.
		if (versionname == null || pkg == null || path.getAbsoluteFile() == null) {
			return infoText.append("版本名: 未知").append("    ")
					.append("版本号:  未知" + "\n" +"UID: 未知").append("\n")
					.append("包名: 未知").append("\n").append("安装时间: 未知").append("\n")
					.append("大小: 未知").append("\n").append("路径: 未知").toString();
		}
		// Install time is the apk file's last-modified time, and size is that file's length.
		infoText.append("版本名: " + versionname).append("    ")
				.append("版本号: " + versioncode).append("\n")
				.append("UID: " + String.valueOf(uid)).append("\n")
				.append("包名: " + pkg).append("\n")
				.append("安装时间: " + CommonUtils.formatTime(path.lastModified()))
				.append("\n")
				.append("大小: " + CommonUtils.formatSize(path.length()))
				.append("\n").append("路径: " + path.getAbsolutePath());
	} catch (Exception e) {
		return infoText.append("版本名: 未知").append("    ")
				.append("版本号:  未知" + "\n" +"UID: 未知").append("\n")
				.append("包名: 未知").append("\n").append("安装时间: 未知").append("\n")
				.append("大小: 未知").append("\n").append("路径: 未知").toString();
	}
	return infoText.toString();
}
/**
*
* 通过包名获取Uid值
*
*/
private int getAppUid(String apppkgname) {
	PackageManager pManager = activity.getPackageManager();
	ApplicationInfo appinfo = null;
	try {
		appinfo = pManager.getApplicationInfo(apppkgname,
				PackageManager.GET_ACTIVITIES);

	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}

	// An unknown package yields uid 0 after the NameNotFoundException is logged.
	int uid = appinfo == null ? 0 : appinfo.uid;
	return uid;
}
/**
*
* 通过包名获取文件源所在路径
*
*/
@SuppressWarnings({ "rawtypes", })
private String findSourceDir(String pkg) {
    String path = null;
    List pkgNames = new ArrayList();
	// Queries the package manager afresh on every call; no matching pkg returns null.
	List insApps = listInstalledApps();
	try {
	for (int i = 0; i < insApps.size(); i++) {
		if (((String) ((Map) insApps.get(i)).get("pkg")).equals(pkg)){
		path	= (String) ((Map) insApps.get(i)).get("sourcedir");
		}
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	return path;
	}
}
