/*
 * Expert-mode factory reset: it skips the md5-table check, and when root and busybox are available
 * it builds a shell script. The script prepares recovery and sdcard folders, copies the installed
 * app package and a flag script, and adds the step produced by appendRecoveryWipe for the chosen
 * recovery type. The script runs in a root shell session whose output is read line by line until
 * the success marker appears. At that point the FACTORY_RESET_EXPERT flag is written and onSuccess
 * is reported; without root the listener gets onNoRoot.
 */
package framework.flash;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

import framework.shell.RootShell;
import framework.shell.ShellSession;
import pj.ishuaji.cheat.flash.core.FlashFileUtil;
import pj.ishuaji.cheat.flash.core.FlashMode;

public abstract class ExpertFactoryResetFlow extends FlashOperation {

	private final Activity activity;

	private final RecoveryType flashType;

	public ExpertFactoryResetFlow(Activity activity, RecoveryType flashType) {
		this.activity = activity;
		this.flashType = flashType;
	}

	@Override
	final boolean checkPreconditions() {
		// 不检查md5表
		return true;
	}

	@Override
	final void performFlash() {
		final ShellSession session = RootShell.getSession(activity);
		boolean hasRoot = RootShell.isRooted();

		// 已 root 且 /system/xbin 下有 busybox，或 /system/bin 下有 busybox
		if (hasRoot && new File("/system/xbin/busybox").exists()
				|| new File("/system/bin/busybox").exists()) {
			/** 开始恢复出厂设置 */
			try {
				RecoveryType recoveryType = null;
				recoveryType = this.flashType;
				if (recoveryType == RecoveryType.TWO) {

				} else {

				}
			} catch (Exception e) {
				return;
			}

			// The flag script lives in the app's private files directory. The script copies it to
			// recoveryFile and only then deletes it, so the copy step must stay ahead of the
			// delete step.
			String flagFilePath = activity.getFilesDir() + "/lvdou.sh";
			final String recoveryFile;
			// RecoveryType.TWO targets a zip on the sdcard. Every other value, including null,
			// targets a script under /cache/recovery.
			if (this.flashType == RecoveryType.TWO) {
				recoveryFile = "/sdcard/ishuaji/tmp/patch.zip";
			} else {
				recoveryFile = "/cache/recovery/lvdou.sh";
			}

			ShellScript scriptFile = new ShellScriptBuilder();

			scriptFile.appendMkdir("/cache/recovery/");
			scriptFile.appendMkdir("/sdcard/ishuaji/tmp/");
			scriptFile.appendMkdir("/sdcard/ishuaji/.public/");
			scriptFile.appendMkdir("/sdcard/clockworkmod/");
			scriptFile.appendCopy("/data/app/pj.ishuaji.cheat*",
					"/sdcard/ishuaji/tmp/lvdou.apk");
			scriptFile.appendCopy(flagFilePath, recoveryFile);
			scriptFile.appendDelete(flagFilePath);
			scriptFile.appendRecoveryWipe(recoveryFile, this.flashType);
			scriptFile.appendEcho("factory reset success");

			final String scriptText = scriptFile.getScript();

			try {
				session.execute(scriptText);
				String line;
				// The echoed command itself can show up in the output, so lines containing "echo"
				// are skipped and only the printed marker counts. If the stream ends without the
				// marker, no callback is made.
				while ((line = session.readLine()) != null) {
					if (line.contains("factory reset success")
							&& !line.contains("echo")) {
						FlashFileUtil.writeFlashFlag(activity,
								FlashMode.FACTORY_RESET_EXPERT);
						callback.onSuccess();
						break;
					}
				}
			} catch (IOException e) {

			}
		} else {
			callback.onNoRoot();
		}
	}
}
