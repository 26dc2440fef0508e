/*
 * Acts as the process-wide hub. onCreate installs the crash handler, reads device identifiers and
 * version, sets up the settings, download manager, notifier and session singletons, registers the
 * battery and install-status receivers, and subscribes itself as the download observer. Download
 * callbacks then turn task events into status-bar notices, but while an activity has marked the
 * app active they cancel all notices instead. isActiveRecently drops the active state two seconds
 * after the last activation. The parameter builders combine the stored channel, device, subscriber
 * and version values with a UUID persisted on external storage.
 */
package pj.ishuaji.cheat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import framework.appmanager.AppManager;
import framework.appmanager.ApkFile;
import framework.download.DownloadBean;
import framework.download.DownloadManager;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.session.SessionManager;
import framework.session.SessionManagerImpl;
import framework.shell.RootShell;
import framework.image.ByteDecoder;
import framework.image.TmpFileManager;
import framework.notification.Notifier;
import framework.notification.SystemNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.actManage.ActManage;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.DeviceUtils;
import pj.ishuaji.cheat.util.Keys;
import pj.ishuaji.cheat.data.AppDetail;
import pj.ishuaji.cheat.data.AppSummary;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.RecoveryInfo;
import pj.ishuaji.cheat.data.ScreenInfo;
import pj.ishuaji.cheat.data.SettingStore;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.download.DownloadTab;
import pj.ishuaji.cheat.flash.FlashMarker;
import pj.ishuaji.cheat.net.SocketClient;

public class SoftApplication extends Application implements DownloadObserver {
	private List taskList = null;
	private AppSummary listener;
	private AppDetail taskListener;
	private SocketClient cacheManager;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private SessionManager sessionManager;

	/**
	 * Static so getConfig can return it without an instance; it stays null until setRecoveryInfo
	 * is called.
	 */
	private static RecoveryInfo recoveryInfo;
	private FlashMarker callback;
	public String channel;
	/**
	 * Reset to false by CleanupRunnable, together with refreshing and tasks.
	 */
	boolean cleanupPending = false;
	public String deviceId;
	public String subscriberId;
	/**
	 * Static copy of deviceId run through ByteDecoder in onCreate and sent as ENCODED_DEVICE_ID by
	 * getBaseParams.
	 */
	public static String encodedDeviceId;
	private NotificationManager notificationManager;
	boolean refreshing = false;
	/**
	 * Set to null by CleanupRunnable.
	 */
	public ApkFile[] tasks;
	private SettingStore settings;
	/**
	 * Time of the last setActiveState(true); isActiveRecently measures the two-second window from
	 * here.
	 */
	private long lastActiveTime;
	/**
	 * True while an activity reports it is in front; while it is set, download callbacks clear
	 * notifications instead of posting them.
	 */
	private boolean active;
	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation slideInRight;
	private Animation slideOutRight;
	private int versionCode;
	private int pendingUpdates;
	private String versionName;
	private boolean updateFlag;
	private ScreenInfo activityHelper;
	private boolean paused;
	/**
	 * Launchable apps found by queueInstalledPackage, newest first because each is added at the
	 * head.
	 */
	private LinkedList pendingInstalls = new LinkedList();
	public static RecoveryInfo getConfig() {
		return recoveryInfo;
	}

	/**
	 * 获取UUID，文件不存在时先生成
	 */
	public static String getUuid() {
		boolean existFlag = false;
		File uuidFile = new File(UUID_FILE);
		// A directory at the file's path is deleted and treated as missing, so a fresh UUID file
		// is written in its place.
		if( uuidFile.exists() ) {
			if(uuidFile.isDirectory())
				uuidFile.delete();
			else
				existFlag = true;
		} else {
			existFlag = false;
		}

		// Creates the parent folder if absent and writes a random UUID, so later calls return the
		// same value for as long as the file survives.
		if( !existFlag ) {
			File folder = new File(UUID_POSITION);
			if( !folder.exists() ){
				folder.mkdirs();
			}
			File file = new File(UUID_FILE);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(UUID.randomUUID().toString().getBytes());
				fos.close();
			} catch ( FileNotFoundException e ) { } catch ( IOException ex ) { }
		}
		// Write errors are ignored; the read that follows returns whatever the file holds, or
		// "unknown" if it cannot be opened.
		return readUuidFile();
	}

	/**
	 * Reads the whole file as text, sizing the buffer from available(); any open or read error
	 * leaves the result as "unknown".
	 */
	private static String readUuidFile() {
		String uuid = "unknown";
		try {
			FileInputStream fis = new FileInputStream(new File(UUID_FILE));
			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			fis.close();
			uuid = new String(buf);
		} catch ( FileNotFoundException e ) { } catch ( IOException ex ) { }
		return uuid;
	}

	private boolean apkDisplayByList;
	TmpFileManager tmpFileManager;
	private String model;
	private int lastCount;
	private int installCount;
	private int downloadCount;
	private int lastPosition;
	/**
	 * Taken from SystemNotifier in onCreate and shared with the receivers, CrashHandler's cleanup
	 * path and CleanupRunnable.
	 */
	Notifier notifier;
	/**
	 * Created along with the application and installed as the default handler at the start of
	 * onCreate.
	 */
	private Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);
	private BroadcastReceiver batteryReceiver;
	private BroadcastReceiver installReceiver;
	/**
	 * Download store from DownloadManager.getInstance; CrashHandler and CleanupRunnable also use
	 * it to pause every task.
	 */
	TaskStore downloadManager;

	/**
	 * Marks the app inactive, loads the four slide animations, and creates the shared ScreenInfo
	 * from the first activity passed in; later calls reuse that instance and ignore their activity
	 * for it.
	 */
	public final void attachActivity(Activity activity) {
		this.active = false;
		this.slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		this.slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		this.slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		this.slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		if( ScreenInfo.instance == null ) {
			ScreenInfo.instance = new ScreenInfo(activity);
		}
		this.activityHelper = ScreenInfo.instance;
	}

	/**
	 * 设置pendingUpdate中的内容
	 * @param pendingUpdates
	 */
	public final void setPendingUpdates(int pendingUpdates) {
		this.pendingUpdates = pendingUpdates;
	}

	/**
	 * 每当有应用更新时，显示出图标
	 * @param type 通知类型，1为应用更新，否则为ROM更新
	 * @param count 应用更新数目
	 */
	public final void showUpdateNotification(long type, int count) {
		// An app-update notice with a count of zero is skipped; a ROM notice is posted whatever
		// the count.
		if( type == 1L && count == 0 )
			return;
		long curTime = System.currentTimeMillis();
		Notification notification = null;
		if( type == 1L ) {
			notification = new Notification(R.drawable.icon, getString(R.string.has_softupdate, new Object[] { Integer.valueOf(count) } ), curTime);
		} else {
			notification = new Notification(R.drawable.icon, getString(R.string.has_romupdate), curTime);
		}
		// Plays the default sound and clears itself once tapped.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent activityIntent = null;
		// App updates open the local-and-update screen; ROM updates open the download screen with
		// its tab preset to index 4 through a static field.
		if(type == 1L)
			activityIntent = new Intent(this, pj.ishuaji.cheat.actManage.actLocalAndUpdate.ActLocalAndUpdate.class);
		else {
			activityIntent = new Intent(this, ActDownload.class);
			DownloadTab.selected = 4;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);
		if( type == 1L ) {
			notification.setLatestEventInfo(this, getString(R.string.has_softupdate, new Object[] { Integer.valueOf(count) }), getString(R.string.click_for_soft_update), pendingIntent);
		} else {
			notification.setLatestEventInfo(this, getString(R.string.has_romupdate), getString(R.string.click_for_rom_update), pendingIntent);
		}
		settings.setNeed2Statistic(true);
		// The type doubles as the notification id, so type 1 always posts under id 1 and a newer
		// app-update notice replaces the previous one.
		notificationManager.notify((int) type, notification);
	}

	/**
	 * Scans launcher activities for the given package and adds the first one AppInfo can build to
	 * the front of pendingInstalls. Nothing is added for this app's own package, for a package
	 * with no launcher entry, or when the query returns null.
	 */
	public final void queueInstalledPackage(String packageName) {
		if( getPackageName().equals(packageName) ) {
			return;
		}
		AppInfo appInfo = null;
		// Matches activities with the main action and launcher category, the set a home screen
		// lists.
		Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		PackageManager packageManager = getPackageManager();
		List launchers = packageManager.queryIntentActivities(launcherIntent, 0);
		if( launchers != null ) {
			for( int i = 0; i < launchers.size(); i++ ) {
				ResolveInfo info = (ResolveInfo) launchers.get(i);
				if( info.activityInfo.packageName.equals(packageName) ) {
					appInfo = AppInfo.fromActivityInfo(info.activityInfo, packageManager);
					// If AppInfo returns null, the scan goes on to later activities of the same
					// package.
					if( appInfo != null )
						break;
				}
			}
			if( appInfo == null )
				return;
			if( pendingInstalls != null ) {
				pendingInstalls.addFirst(appInfo);
			}
		}
	}

	/**
	 * 保存任务列表
	 * @param taskList
	 */
	public final void setTaskList(List taskList) {
		this.taskList = taskList;
	}

	/**
	 * 保存外部的监听器的监听对象
	 * @param taskListener
	 */
	public final void setTaskListener(AppDetail taskListener) {
		this.taskListener = taskListener;
	}

	public final void setListener(AppSummary listener) {
		this.listener = listener;
	}

	public final void setCallback(FlashMarker callback) {
		this.callback = callback;
	}

	public final void setApkDisplayByList(boolean apkDisplayByList) {
		this.apkDisplayByList = apkDisplayByList;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public final TaskStore getDownloadManager() {
		return this.downloadManager;
	}

	/**
	 * Only a true value refreshes lastActiveTime, so the two-second window in isActiveRecently
	 * always starts at the latest activation.
	 */
	public final void setActiveState(boolean active) {
		if( active ) {
			this.lastActiveTime = System.currentTimeMillis();
		}
		this.active = active;
	}

	/**
	 * 获得基本的参数
	 * @return
	 */
	public final HashMap getBaseParams() {
		// A new map is built on each call; channel and subscriberId can be null, while deviceId
		// has a fallback set in onCreate.
		HashMap base = new HashMap();
		base.put(Keys.CHANNEL, this.channel );
		base.put(Keys.DEVICE_ID, this.deviceId );
		base.put(Keys.SUBSCRIBER_ID, this.subscriberId );
		// Without an override, spaces in the device model become underscores before URL encoding,
		// so "A B" is sent as "A_B".
		if( this.model == null ) {
			base.put(Keys.MODEL, URLEncoder.encode(Build.MODEL.replace(' ', '_')));
		} else {
			base.put(Keys.MODEL, URLEncoder.encode(model));
		}
		base.put(Keys.PACKAGE_NAME, getPackageName());
		base.put(Keys.VERSION_CODE, String.valueOf(this.versionCode));
		base.put(Keys.ENCODED_DEVICE_ID, encodedDeviceId);
		return base;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void setInstallCount(int installCount) {
		this.installCount = installCount;
	}

	/**
	 * 下载开始时显示通知
	 * @param task
	 */
	@Override
	public final void onStart(DownloadBean task) {
		// While the app is active, no download notices are shown and any existing ones are
		// cleared.
		if(this.active) {
			notifier.cancelAll();
			return;
		}

		// Audition downloads and inactive tasks get no start notice; the task's hashCode is the
		// notification id, as in the other download callbacks.
		if( task.type != DownloadType.Audition && task.active) {
			String title = getString(R.string.notification_titleTemplate_startDownload, new Object[] { task.name });
			notifier.showNotificationWithAlert(task.hashCode(), title, "提示", title, false, task.lastModified);
		}
	}

	public final void setLastCount(int lastCount) {
		this.lastCount = lastCount;
	}

	@Override
	public final void onProgress(DownloadBean downloadBean) {
		if( this.active || downloadBean.type == DownloadType.Audition) {
			notifier.cancelAll();
			return;
		}

		String title = getString(R.string.notification_titleTemplate_downloading, new Object[] { downloadBean.name });
		int progress = 0;
		// The percentage is computed in long arithmetic, so large sizes times 100 do not overflow;
		// a zero total leaves it at 0. Example: 1,500 of 6,000 bytes gives 150,000 / 6,000 = 25.
		if(downloadBean.totalSize != 0L) {
			progress = (int) (100L * downloadBean.currentSize / downloadBean.totalSize);
		}

		Intent intent = new Intent(this, ActManage.class);
		intent.setFlags( 65536 );
		// Tapping the progress notice opens ActManage.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notifier.showProgressNotification(downloadBean.hashCode(), title, downloadBean.name, progress, pendingIntent, downloadBean.lastModified);
	}

	public final void setUpdateFlag(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	/**
	 * 获得上传时所需要使用到的参数
	 * @return
	 */
	public final HashMap getUploadParams() {
		HashMap upload = new HashMap();
		upload.put(Keys.CHANNEL, this.channel);
		upload.put(Keys.DEVICE_ID, this.deviceId);
		upload.put(Keys.SUBSCRIBER_ID, this.subscriberId);
		// Each call goes through getUuid, which touches the file system and creates the UUID file
		// on first use.
		upload.put(Keys.UUID, URLEncoder.encode(getUuid()));
		upload.put(Keys.VERSION_CODE, String.valueOf(this.versionCode));

		if( this.model == null ) {
			// Unlike getBaseParams, spaces are not replaced first, so URLEncoder turns them into
			// "+": "A B" is sent as "A+B".
			upload.put(Keys.DEVICE_MODEL, URLEncoder.encode(Build.MODEL));
		} else {
			upload.put(Keys.DEVICE_MODEL, URLEncoder.encode(model));
		}

		upload.put(Keys.MANUFACTURER, URLEncoder.encode(Build.MANUFACTURER));
		return upload;
	}

	public final void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	@Override
	public final void onComplete(DownloadBean downloadBean) {
		if(this.active) {
			notifier.cancelAll();
			return;
		}

		// Tasks not marked active finish silently.
		if(! downloadBean.active)
			return;
		String title;
		String content;
		PendingIntent pendingIntent;
		switch(downloadBean.type) {
			case Soft ://当是应用或游戏时
			case Game :
				boolean isSilentInstall = settings.isFastInstallMode();
				// A silent install needs fast-install mode, root, and a package name that is
				// known, differs from the numeric id written as text, and is not this app. For
				// example, id 42 with package name "42" falls through to the notice that opens the
				// APK.
				if( isSilentInstall && RootShell.isRooted() && downloadBean.packageName != null && ! downloadBean.packageName.equalsIgnoreCase( String.valueOf(downloadBean.id) ) && !downloadBean.packageName.equalsIgnoreCase("pj.ishuaji.cheat") ){
					ApkFile apkFile = new ApkFile(downloadBean.hashCode(), downloadBean.packageName, downloadBean.savePath, downloadBean.name);
					AppManager appManager = AppManager.getInstance( getApplicationContext() );
					appManager.install(apkFile);
				} else {//不能静默安装时，发送通知由用户点击安装
					title = getString(R.string.notification_titleTemplate_complete, new Object[] { downloadBean.name });
					content = getString(R.string.notification_content_install);
					pendingIntent = AppManager.getInstance( getApplicationContext() ).createViewPendingIntent(downloadBean.savePath);
					notifier.showNotification(downloadBean.hashCode(), title, title, content, pendingIntent, downloadBean.lastModified);
				}
				break;
			// Audition downloads finish without any notice.
			case Audition:
				break;
			case Web:
			case Rom:
			case Bootanim:
			case Ringtone:
			case Font:
				// Other content types get a completion alert that carries no tap intent.
				title = getString(R.string.notification_titleTemplate_complete, new Object[] { downloadBean.name });
				content = getString(R.string.notification_content_complete);
				notifier.showNotificationWithAlert(downloadBean.hashCode(), title, downloadBean.name, content, true, downloadBean.lastModified);
				break;
		}
	}

	/**
	 * 获取统计时所需由使用到的参数
	 * @return
	 */
	public final HashMap getStatParams() {
		// Produces the same keys and values as getUploadParams, including a call to getUuid.
		HashMap stat = new HashMap();
		stat.put(Keys.CHANNEL, channel);
		stat.put(Keys.DEVICE_ID, deviceId);
		stat.put(Keys.SUBSCRIBER_ID, subscriberId);
		stat.put(Keys.UUID, URLEncoder.encode(getUuid()));
		stat.put(Keys.VERSION_CODE, String.valueOf(versionCode));

		if( model == null ) {
			stat.put(Keys.DEVICE_MODEL, URLEncoder.encode(Build.MODEL));
		} else {
			stat.put(Keys.DEVICE_MODEL, URLEncoder.encode(model));
		}

		stat.put(Keys.MANUFACTURER, URLEncoder.encode(Build.MANUFACTURER ) );
		return stat;
	}

	@Override
	public final void onFail(DownloadBean downloadBean) {
		if(this.active) {
			notifier.cancelAll();
		} else if(downloadBean.active && downloadBean.type != DownloadType.Audition) {
			String title = getString(R.string.notification_titleTemplate_fail, new Object[] { downloadBean.name });
			notifier.showNotificationWithAlert(downloadBean.hashCode(), title, "提示", title, true, downloadBean.lastModified);
		}

		// Tasks that ended in the Error state are removed from the store whether or not a notice
		// was shown, even while the app is active.
		if( downloadBean.state == DownloadState.Error ) {
			this.downloadManager.delete(downloadBean.id, downloadBean.type, true);
		}
	}

	public final TmpFileManager getTmpFileManager() {
		// Binds lazily to the shared TmpFileManager: it creates the manager with the temp root on
		// first use, or points an existing instance at that root, then keeps it in this field for
		// later calls.
		if( this.tmpFileManager == null ) {
			if( TmpFileManager.instance == null )
				TmpFileManager.instance = new TmpFileManager(this, "/sdcard/ishuaji/tmp/");
			else
				TmpFileManager.instance.setRoot(this, "/sdcard/ishuaji/tmp/");
			this.tmpFileManager = TmpFileManager.instance;
		}
		return this.tmpFileManager;
	}

	@Override
	public final void onPause(DownloadBean downloadBean) {
		// A pause only removes the task's own notice when the app is in the background; in the
		// foreground, every notice is cleared.
		if( this.active ) {
			this.notifier.cancelAll();
		} else if( (downloadBean.active) && (downloadBean.type != DownloadType.Audition) ) {
			this.notifier.cancel(downloadBean.hashCode());
		}
	}

	/**
	 * Example: activated at 10,000 ms and checked at 12,500 ms gives a 2,500 ms gap, so active
	 * becomes false; a check at 11,500 ms keeps it true. Math.abs also resets it if the clock has
	 * moved backwards.
	 */
	public final boolean isActiveRecently() {
		// 如果当前时间与上一次操作的时间相差大于2s，不管是否处于前台，都强制恢复为后台
		if( Math.abs( this.lastActiveTime - System.currentTimeMillis() ) > 2000L ) {
			this.active = false;
		}
		return this.active;
	}

	public final int getVersionCode() {
		return this.versionCode;
	}

	/**
	 * 启动清理现场的线程
	 */
	public final void startCleanupThread() {
		// The caller does not wait for the pause and notification cancel to finish.
		new Thread(new CleanupRunnable(this)).start();
	}

	public final int getPendingUpdates() {
		return this.pendingUpdates;
	}

	public final boolean isUpdateFlag() {
		return updateFlag;
	}

	public final int getDownloadCount() {
		return this.downloadCount;
	}

	public final int getInstallCount() {
		return this.installCount;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so failures in the rest of setup already go through CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		CommonUtils.init(this);

		// The channel comes from the manifest meta-data and also forms the fallback device id.
		channel = DeviceUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		subscriberId = telephonyManager.getSubscriberId();

		// A missing or empty id becomes "unknown-" plus the channel; for example, channel "market"
		// gives "unknown-market".
		if( deviceId == null || deviceId.length() == 0 ) {
			deviceId = "unknown-" + this.channel;
		}

		// Runs after the fallback, so the decoder always receives a non-null id.
		encodedDeviceId = new String( ByteDecoder.decode(deviceId.getBytes()) );

		cacheManager = SocketClient.getInstance();

		PackageManager packageManager = getPackageManager ();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch ( PackageManager.NameNotFoundException e ) {
			e.printStackTrace();
		}
		settings = PrefSettings.getInstance( this );
		this.notificationManager = (NotificationManager) getSystemService("notification");
		this.apkDisplayByList = settings.isApkDisplayByList();
		downloadManager = DownloadManager.getInstance( getApplicationContext() );
		Context activity = getApplicationContext();
		// Reuses the process-wide notifier and session manager if they already exist, so only the
		// first start builds them.
		if( SystemNotifier.instance == null ) {
			SystemNotifier.instance = new SystemNotifier( activity );
		}
		notifier = SystemNotifier.instance;
		Context context = getApplicationContext();
		if( SessionManagerImpl.instance == null ) {
			SessionManagerImpl.instance = new SessionManagerImpl(context);
		}
		sessionManager = SessionManagerImpl.instance;
		batteryReceiver = new BatteryReceiver ( this );
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		registerReceiver(batteryReceiver, filter);

		installReceiver = new InstallStatusReceiver(this);
		filter = new IntentFilter();
		filter.addAction("pj.ishuaji.cheat.install.apk_change");
		filter.addAction("pj.ishuaji.cheat.install.apk_installing");
		filter.addAction("pj.ishuaji.cheat.install.apk_installFail");
		registerReceiver(installReceiver, filter);
		// Subscribed last, so download callbacks arrive only after the notifier and settings they
		// use have been set.
		downloadManager .addObserver(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Reverses the onCreate subscription before pausing downloads and clearing notices.
		downloadManager.removeObserver(this);
		downloadManager.pauseAll();
		notifier.cancelAll();
	}

	public final AppDetail getTaskListener() {
		return taskListener;
	}

	public final AppSummary getListener() {
		return listener;
	}

	public final SocketClient getCacheManager() {
		return cacheManager;
	}

	public final List getTaskList() {
		return taskList;
	}

	public final WindowManager.LayoutParams getLayoutParams() {
		return this.layoutParams;
	}

	public static void setRecoveryInfo(RecoveryInfo recoveryInfo) {
		SoftApplication.recoveryInfo = recoveryInfo;
	}

	/**
	 * Folder for the persisted UUID on external storage; getUuid creates it when missing.
	 */
	private final static String UUID_POSITION = "/sdcard/ishuaji/.public/";

	private final static String UUID_FILE = "/sdcard/ishuaji/.public/.uuid";
}
