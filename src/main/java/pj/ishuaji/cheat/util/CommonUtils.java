/*
 * Static helpers shared across the app: toasts, state-list backgrounds, server URLs and JSON
 * request bodies, size and date text, progress dialogs, device and network lookups, starting apps
 * and adding a launcher shortcut. init fills server and appContext, so it must run before buildUrl
 * builds server URLs or startApp is called. server is read from resources only while it is still
 * null, so a value set earlier is kept.
 */
package pj.ishuaji.cheat.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pj.ishuaji.cheat.R;

/**
 * 公共工具：提示、选择器背景、参数编码、服务器地址和格式化
 */
public final class CommonUtils {
	/** 服务器地址（主机:端口），取自资源 server_address */
	public static String server;
	/**
	 * Saved by init; startApp depends on it, so startApp cannot work until init has run.
	 */
	private static Context appContext;

	// 服务器上的地址，buildUrl 会在前面加上服务器
	public static final String UPDATE_URL = "/client/update";
	public static final String UPDATE_CHECK_URL = "/client/updatecheck";
	public static final String FLASH_CONFIG_URL = "/client/flashconfig";
	public static final String FAC_LIST_URL = "/rom/faclist";
	public static final String DEV_LIST_URL = "/rom/devlist";
	public static final String updateListUrl = "/soft/updatelist";
	/**
	 * These paths already hold a query, so buildUrl joins further parameters with & rather than ?.
	 */
	public static final String URL_DOWNLOAD_SOFT = "/download?type=1";
	public static final String URL_DOWNLOAD_GAME = "/download?type=2";

	/**
	 * 保存应用的上下文；服务器地址只在第一次读取
	 */
	public static void init(Context context) {
		// The application context outlives any activity, so keeping it in a static field holds no
		// screen in memory.
		appContext = context.getApplicationContext();
		if (server == null)
			server = appContext.getString(R.string.server_address);
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 按下与平常两种状态的背景，normal 为 -1 时平常状态无图
	 */
	public static Drawable createSelector(Context context, int normal, int pressed) {
		// Pressed, focused and selected all show the pressed image; -1 for either id leaves that
		// state without an image.
		StateListDrawable drawable = new StateListDrawable();
		Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
		Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
		// StateListDrawable uses the first entry whose states match, and an empty set matches
		// every state, so the default must be added last.
		drawable.addState(new int[0], normalDrawable);
		return drawable;
	}

	/**
	 * Shows a solid color while pressed and the given drawable otherwise, again with the default
	 * entry added last.
	 */
	public static Drawable newColorSelector(Drawable normal, int color) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(color));
		drawable.addState(new int[0], normal);
		return drawable;
	}

	/**
	 * 在地址后面加上参数；以 / 开头的地址在服务器上
	 */
	/**
	 * 固定大小的线程池, 空闲一秒的线程结束, 换下的适配器不留线程
	 */
	public static ExecutorService newIdleEndingPool(int threads) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threads);
		// newFixedThreadPool builds a ThreadPoolExecutor with zero keep-alive, which
		// allowCoreThreadTimeOut rejects, so the time must be set first.
		pool.setKeepAliveTime(1L, TimeUnit.SECONDS);
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	public static String buildUrl(String base, Map params) {
		StringBuilder url = new StringBuilder();
		if (base.startsWith("/"))
			url.append("http://").append(server);
		url.append(base);
		char sep = base.indexOf('?') < 0 ? '?' : '&';
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			url.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
			sep = '&';
		}
		return url.toString();
	}

	/**
	 * 参数转成发给服务器的 JSON 内容
	 */
	public static String encodeParams(Map params) {
		// Each map entry becomes one member of a JSON object; for example, a map holding cid=7
		// gives {"cid":7}.
		return new JSONObject(params).toString();
	}

	/**
	 * Below 1024 bytes the size stays in B, below 1024*1024 it is shown in KB, and above that in
	 * MB, both with two decimals. For example, 1536 gives 1.50KB, 1048576 gives 1.00MB and any
	 * negative size gives 0B.
	 */
	public static String formatSize(long size) {
		if (size < 0)
			return "0B";
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return Formats.SIZE_FORMAT.format(size / 1024.0) + "KB";
		return Formats.SIZE_FORMAT.format(size / (1024.0 * 1024.0)) + "MB";
	}

	public static String formatTime(long time) {
		// A new SimpleDateFormat is built on each call, in the default time zone, so no formatter
		// is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static ProgressDialog showProgressDialog(ProgressDialog dialog, Activity activity) {
		// The dialog is created only when none is passed in; callers keep the returned one to show
		// it again or to hand it to dismissProgressDialog.
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.loading));
		}
		dialog.show();
		return dialog;
	}

	public static void dismissProgressDialog(ProgressDialog dialog) {
		// A null or already hidden dialog is ignored, so this may be called more than once.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static String getDeviceId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface order; when there is none,
			// or any exception is thrown, the result is an empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean isSdcardAvailable() {
		// Only MEDIA_MOUNTED counts; a card mounted read-only does not.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 用启动时保存的上下文打开应用
	 */
	public static void startApp(String packageName, String activityName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(packageName, activityName);
		// NEW_TASK is needed because the application context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	/**
	 * 在桌面上建立“软件升级”的快捷方式
	 */
	public static void startUpdate(Context context, String packageName) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setClassName(packageName, "pj.ishuaji.cheat.actManage.actLocalAndUpdate.ActLocalAndUpdate");
		// The home launcher handles this broadcast; the shortcut opens ActLocalAndUpdate in
		// packageName and uses this app's name string and icon.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.softUpdateShortcut));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ShortcutIconResource.fromContext(context, R.drawable.icon));
		context.sendBroadcast(shortcut);
	}

	public static void recordPackage(Context context, String packageName) {
	}
}
