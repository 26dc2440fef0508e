package pj.ishuaji.cheat.flash.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import framework.backup.BackupPaths;
import framework.image.DeviceInit;
import framework.shell.RootShell;
import framework.shell.ShellSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;

public final class FlashFileUtil {

	public static String md5OfFile(File f) {
		String result = "";
		if (f.exists()) {
			try {
				MessageDigest digester = MessageDigest.getInstance("MD5");
				FileInputStream fis = new FileInputStream(f);
				byte[] bytes = new byte[1024];
				int length;
				while ((length = fis.read(bytes)) != -1) {
					digester.update(bytes, 0, length);
				}
				fis.close();
				byte[] digest = digester.digest();
				result = toHexString(digest);
			} catch (FileNotFoundException e) {
			} catch (NoSuchAlgorithmException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHexString(byte[] buf) {
		StringBuilder result = new StringBuilder(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			result.append(HEX_DIGITS[(buf[i] & 0xf0) >>> 4]).append(
					HEX_DIGITS[buf[i] & 0x0f]);
		}
		return result.toString();
	}

	/** 读取上次写入的刷机标记，读取后删除标记文件 */
	public static FlashMode readFlashFlag(Context context) {
		FlashMode flashMode = FlashMode.UNKNOWN;
		DeviceInit.init(context);
		if (DeviceInit.isRooted()
				&& !new File("/sdcard/ishuaji/tmp/flashFlag2").exists()) {
			File f = new File("/sdcard/ishuaji/.public/.flashFlag");
			if (f.exists()) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(f)));
					String line = br.readLine();
					if (line != null) {
						if (line.equalsIgnoreCase("" + FlashMode.BACKUP.ordinal())) {
							flashMode = FlashMode.BACKUP;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.BACKUP_EXPERT.ordinal())) {
							flashMode = FlashMode.BACKUP_EXPERT;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.RESTORE.ordinal())) {
							flashMode = FlashMode.RESTORE;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.RESOTRE_EXPERT.ordinal())) {
							flashMode = FlashMode.RESOTRE_EXPERT;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FLASH_LOCAL.ordinal())) {
							flashMode = FlashMode.FLASH_LOCAL;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FLASH_LOCAL_EXPERT.ordinal())) {
							flashMode = FlashMode.FLASH_LOCAL_EXPERT;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FLASH_ONLINE.ordinal())) {
							flashMode = FlashMode.FLASH_ONLINE;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FLASH_ONLINE_EXPERT.ordinal())) {
							flashMode = FlashMode.FLASH_ONLINE_EXPERT;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FACTORY_RESET.ordinal())) {
							flashMode = FlashMode.FACTORY_RESET;
						} else if (line
								.equalsIgnoreCase("" + FlashMode.FACTORY_RESET_EXPERT.ordinal())) {
							flashMode = FlashMode.FACTORY_RESET_EXPERT;
						}
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				} finally {
					try {
						if (br != null)
							br.close();
					} catch (IOException e) {
					}
				}
				f.delete();
			}
		}
		return flashMode;
	}

	public static void writeFlashFlag(Context c, FlashMode mode) {
		try {
			ShellSession shellSession = RootShell.getSession(c);
			String cmd = new StringBuilder()
					.append("busybox mkdir -p /sdcard/ishuaji/.public/\n")
					.append("echo '").append(mode.ordinal())
					.append("' > /sdcard/ishuaji/.public/.flashFlag\n")
					.append("echo '1' > /sdcard/ishuaji/tmp/flashFlag2\n").toString();
			shellSession.exec(cmd);
		} catch (IOException e) {
		}
	}

	public static boolean isFlashFlagCleared() {
		File file = new File("/sdcard/ishuaji/tmp/flashFlag2");
		return !file.exists();
	}

	public static boolean checkMd5Table(Activity activity) {
		boolean md5Matches = false;
		File recoveryFile = new File(
				BackupPaths.recoveryImagePath);
		String md5;
		if (recoveryFile.exists() && !recoveryFile.isDirectory()
				&& recoveryFile.length() > 0L) {
			md5 = md5OfFile(recoveryFile);
			String expectedMd5;
			RecoveryInfo recoveryInfo = SoftApplication.getConfig();
			SharedPreferences prefs;
			if (recoveryInfo != null) {
				expectedMd5 = recoveryInfo.md5;
			} else {
				expectedMd5 = activity.getSharedPreferences("md5Table",
						Context.MODE_PRIVATE).getString("md5Table", "");
			}
			if ( expectedMd5 == null
					|| expectedMd5.equalsIgnoreCase("")
					|| !md5.equalsIgnoreCase(expectedMd5)) {
				recoveryFile.delete();
			} else {
				if (md5 != null
						&& !md5.equalsIgnoreCase("")) {
					prefs = activity.getSharedPreferences(
							"md5Table", Context.MODE_PRIVATE);
					prefs.edit().putString("md5Local", md5).commit();
				}
				md5Matches = true;
			}
		}
		return md5Matches;
	}

}
