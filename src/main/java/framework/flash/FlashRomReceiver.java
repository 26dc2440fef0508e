/*
 * On each broadcast, reads the stored flash mode and, if the flash flag has been cleared and the
 * mode is known, posts a notification for it. When one of a fixed list of social apps is
 * installed, the notification offers a share chooser. The mode is also mapped into the static
 * lastFlashType. The static flags flashStarted and restartScheduled let onReceive start one
 * FlashRunnable thread per process once a flash has been seen and DeviceInit reports the device as
 * supported. createShareIntent and getShareImageUri build the share text and image attachment from
 * per-mode string resources and files in the app's files directory.
 */
package framework.flash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

import framework.image.DeviceInit;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.ShareUtils;
import pj.ishuaji.cheat.flash.core.FlashFileUtil;
import pj.ishuaji.cheat.flash.core.FlashMode;
import pj.ishuaji.cheat.flash.core.FlashRequestType;

public class FlashRomReceiver extends BroadcastReceiver {
	/**
	 * These fields are static, so they persist between broadcasts for the life of the process.
	 * This class only ever sets flashStarted to true, and restartScheduled keeps a second
	 * FlashRunnable thread from starting.
	 */
	static boolean flashStarted = false;
	static FlashRequestType lastFlashType = FlashRequestType.UNKNOWN;
	static boolean restartScheduled = false;

	/**
	 * Returns null for FACTORY_RESET or when mayShare is false, so callers must handle null. Modes
	 * without a text case still get a chooser. For example, BACKUP_EXPERT falls to both default
	 * cases, so its chooser carries no text and a null image stream.
	 */
	public static Intent createShareIntent(Context context, FlashMode type,
			boolean mayShare) {
		Intent intent = null;
		if (type != FlashMode.FACTORY_RESET) {
			if (mayShare) {
				// 创建 ACTION_SEND 分享意图
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// 分享的类型为 PNG 图片
				shareIntent.setType("image/png");
				// 添加分享文字内容
				String urlString = ShareUtils.getShareText(context);
				switch (type) {
				case BACKUP:
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							context.getString(R.string.backupNotificationShareContent,
									urlString));
					break;
				case INTRODUCTION:
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							context.getString(R.string.introdutionShareContent));
					break;
				case FLASH_LOCAL:
				case FLASH_ONLINE:
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							context.getString(R.string.flashNotificationShareContent,
									urlString));
					break;
				case RESTORE:
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							context.getString(R.string.restoreNotificationShareContent,
									urlString));
					break;
				default:
					break;
				}
				// 附加分享图片
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						getShareImageUri(context, type));
				intent = Intent.createChooser(shareIntent, "分享到...");
			}
		}
		return intent;

	}

	/**
	 * 按类型取得分享图片的 Uri，类型不支持或出错时返回 null
	 */
	private static Uri getShareImageUri(Context context, FlashMode type) {
		// Each supported mode maps to a hidden file in the files directory. Both branches of the
		// exists check build a Uri for the same path, so a Uri is returned whether or not the file
		// is on disk. Other modes return null.
		Uri uri = null;
		try {
			switch (type) {
			case BACKUP:
				String backUpFilePath = context.getFilesDir()
						+ "/.imgBackup";
				File backupFile = new File(backUpFilePath);
				if (backupFile.exists()) {
					uri = Uri.fromFile(backupFile);
				} else {
					uri = Uri.fromFile(new File(backUpFilePath));
				}
				break;
			case INTRODUCTION:
				String shareFilePath = context.getFilesDir()
						+ "/.imgShare";
				File shareFile = new File(shareFilePath);
				if (shareFile.exists()) {
					uri = Uri.fromFile(shareFile);
				} else {
					uri = Uri.fromFile(new File(shareFilePath));
				}
				break;
			case FLASH_LOCAL:
			case FLASH_ONLINE:
				String flashFilePath = context.getFilesDir()
						+ "/.imgFlash";
				File flashFile = new File(flashFilePath);
				if (flashFile.exists()) {
					uri = Uri.fromFile(flashFile);
				} else {
					uri = Uri.fromFile(new File(flashFilePath));
				}
				break;
			case RESTORE:
				String restoreFilePath = context.getFilesDir()
						+ "/.imgRestore";
				File restoreFile = new File(restoreFilePath);
				if (restoreFile.exists()) {
					uri = Uri.fromFile(restoreFile);
				} else {
					uri = Uri.fromFile(new File(restoreFilePath));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Matched case-insensitively against installed package names. The presence of any one of these
	 * enables sharing.
	 */
	private static final String[] shareAppPackages = { "com.sina.weibo",
			"com.tencent.WBlog", // 腾讯微博
			"com.renren.mobile.android", //人人
			"com.weico",
			"com.qzone" }; //Qzone

	/**
	 * Fetches the installed package list once per call and stops at the first match. The outer
	 * break is needed because the inner break only leaves the PackageInfo loop.
	 */
	public static boolean hasShareAppInstalled(Context context) {
		boolean mayShare = false;
		// 遍历已安装的Package找是否有可能分享的应用。
		List<PackageInfo> infos = context.getPackageManager()
				.getInstalledPackages(0);
		for (String mShareApp : shareAppPackages) {
			for (PackageInfo info : infos) {
				if (mShareApp.equalsIgnoreCase(info.packageName)) {
					mayShare = true;
					break;
				}
			}
			if (mayShare) {
				break;
			}
		}
		return mayShare;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A notification is posted only when the flag has been cleared and the mode read here is
		// not UNKNOWN.
		FlashMode type = FlashFileUtil.readFlashFlag(context);

		boolean cleared = FlashFileUtil.isFlashFlagCleared();

		if (cleared && type != FlashMode.UNKNOWN) {
			PrefSettings.getInstance(context).setNeed2Statistic(true);
			boolean mayShare = hasShareAppInstalled(context);
			// code is the PendingIntent request code. FLAG_CANCEL_CURRENT replaces any earlier
			// pending intent with this code, and FLAG_ONE_SHOT lets it fire only once.
			int code = 12398;
			Intent notificationIntent = createShareIntent(context, type,
					mayShare);
			// When there is no chooser, an empty Intent is used so the PendingIntent can still be
			// built.
			if (notificationIntent == null)
				notificationIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					code, notificationIntent, PendingIntent.FLAG_ONE_SHOT
							| PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = null;
			// Factory-reset modes always use the no-share text, even when mayShare is true. Modes
			// not listed here leave notification null, so the flags step below is skipped.
			switch (type) {
			case BACKUP:
			case BACKUP_EXPERT:
				notification = new Notification(R.drawable.icon,
						context.getString(R.string.backupNotificationTitle),
						System.currentTimeMillis());
				if (mayShare) {
					notification
							.setLatestEventInfo(context, context
									.getString(R.string.backupNotificationTitle),
									context
											.getString(R.string.flashNotificationShare),

									contentIntent);
				} else {
					notification
							.setLatestEventInfo(
									context,
									context.getString(R.string.backupNotificationTitle),
									context.getString(R.string.flashNotificationNoShare),
									contentIntent);
				}
				break;
			case FACTORY_RESET:
			case FACTORY_RESET_EXPERT:
				notification = new Notification(
						R.drawable.icon,
						context.getString(R.string.factoryResetNotificationTitle),
						System.currentTimeMillis());
				notification
						.setLatestEventInfo(
								context,
								context.getString(R.string.factoryResetNotificationNoShare),
								context.getString(R.string.flashNotificationNoShare),
								contentIntent);
				break;
			case FLASH_LOCAL:
			case FLASH_ONLINE:
			case FLASH_LOCAL_EXPERT:
			case FLASH_ONLINE_EXPERT:
				notification = new Notification(R.drawable.icon,
						context.getString(R.string.flashNotificationTitle),
						System.currentTimeMillis());
				if (mayShare) {
					notification
							.setLatestEventInfo(context, context
									.getString(R.string.flashNotificationTitle),
									context
											.getString(R.string.flashNotificationShare),

									contentIntent);
				} else {
					notification
							.setLatestEventInfo(context, context
									.getString(R.string.flashNotificationTitle),
									context
											.getString(R.string.flashNotificationNoShare),

									contentIntent);
				}
				break;
			case RESTORE:
			case RESOTRE_EXPERT:
				notification = new Notification(R.drawable.icon,
						context.getString(R.string.restoreNotificationTitle),
						System.currentTimeMillis());
				if (mayShare) {
					notification
							.setLatestEventInfo(context, context
									.getString(R.string.restoreNotificationTitle),
									context
											.getString(R.string.flashNotificationShare),

									contentIntent);
				} else {
					notification
							.setLatestEventInfo(context, context
									.getString(R.string.restoreNotificationTitle),
									context
											.getString(R.string.flashNotificationNoShare),

									contentIntent);
				}
				break;
			}
			if (notification != null) {
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_SHOW_LIGHTS;
			}
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is fixed, so each new flash notification replaces the previous one.
			notificationManager.notify(5678, notification);
			// lastFlashType is reset first, so a mode with no request-type counterpart, such as
			// FACTORY_RESET, leaves it UNKNOWN and does not set flashStarted.
			lastFlashType = FlashRequestType.UNKNOWN;
			if (type == FlashMode.BACKUP) {
				lastFlashType = FlashRequestType.BACKUP;
			} else if (type == FlashMode.BACKUP_EXPERT) {
				lastFlashType = FlashRequestType.BACKUP_EXPERT;
			} else if (type == FlashMode.FLASH_ONLINE) {
				lastFlashType = FlashRequestType.FLASH_ONLINE;
			} else if (type == FlashMode.FLASH_ONLINE_EXPERT) {
				lastFlashType = FlashRequestType.FLASH_ONLINE_EXPERT;
			} else if (type == FlashMode.FLASH_LOCAL) {
				lastFlashType = FlashRequestType.FLASH_LOCAL;
			} else if (type == FlashMode.FLASH_LOCAL_EXPERT) {
				lastFlashType = FlashRequestType.FLASH_LOCAL_EXPERT;
			} else if (type == FlashMode.RESTORE) {
				lastFlashType = FlashRequestType.RESTORE;
			} else if (type == FlashMode.RESOTRE_EXPERT) {
				lastFlashType = FlashRequestType.RESTORE_EXPERT;
			}
			if (lastFlashType != FlashRequestType.UNKNOWN) {
				flashStarted = true;
			}
			CommonUtils.recordPackage(context, context.getPackageName());
			
		}
		// This is checked on every broadcast, not only on one that posted a notification, because
		// flashStarted is static. restartScheduled then limits the work to a single thread.
		if (flashStarted) {

			DeviceInit deviceInit = DeviceInit.getInstance(context);
			if (deviceInit.isSupported()) {
				if (restartScheduled == false) {
					restartScheduled = true;
					// FlashRunnable runs on a new thread so that onReceive returns without waiting
					// for it.
					Thread th = new Thread(new FlashRunnable(this, context));
					th.start();
				}
			}
		}
	}
}
