/*
 * Standard factory reset. checkPreconditions stops the flow and reports the recovery image path
 * when the md5 table is missing. performFlash then builds and runs a root shell script like the
 * expert flow, but it is driven by a RomWorkspace. The workspace adds an initial script-run step
 * and the recovery-script step, and it is cleaned up either after the success marker is seen or
 * when reading the shell fails. On success the FACTORY_RESET flag is written before onSuccess is
 * called.
 */
package framework.flash;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

import framework.backup.BackupPaths;
import framework.shell.RootShell;
import framework.shell.ShellSession;
import pj.ishuaji.cheat.flash.core.FlashFileUtil;
import pj.ishuaji.cheat.flash.core.FlashMode;

public abstract class FactoryResetFlow extends FlashOperation {

	private final Activity activity;

	private final RecoveryType flashType;

	public FactoryResetFlow(Activity activity, RecoveryType flashType) {
		this.activity = activity;
		this.flashType = flashType;
	}

	@Override
	final boolean checkPreconditions() {

		boolean mayContinue = true;
		// Without the md5 table the flow stops here and reports the recovery image path through
		// onFileMissing.
		if (!FlashFileUtil.checkMd5Table(activity)) {
			/** md5 表缺失 */
			mayContinue = false;
			callback.onFileMissing(this, BackupPaths.recoveryImagePath);
		}
		return mayContinue;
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

			String flagFilePath = activity.getFilesDir() + "/lvdou.sh";
			final String recoveryFile;
			if (this.flashType == RecoveryType.TWO) {
				recoveryFile = "/sdcard/ishuaji/tmp/patch.zip";
			} else {
				recoveryFile = "/cache/recovery/lvdou.sh";
			}

			ShellScript scriptFile = new ShellScriptBuilder();

			// The workspace is created before the script is built because both appendScriptRun and
			// appendRecoveryScript take it. It must stay alive until cleanup runs, after the shell
			// output has been read.
			final RomWorkspace workspace = RomWorkspace.create(activity);
			scriptFile.appendScriptRun(workspace);
			scriptFile.appendMkdir("/cache/recovery/");
			scriptFile.appendMkdir("/sdcard/ishuaji/tmp/");
			scriptFile.appendMkdir("/sdcard/ishuaji/.public/");
			scriptFile.appendMkdir("/sdcard/clockworkmod/");
			scriptFile.appendCopy("/data/app/pj.ishuaji.cheat*",
					"/sdcard/ishuaji/tmp/lvdou.apk");
			scriptFile.appendCopy(flagFilePath, recoveryFile);
			scriptFile.appendDelete(flagFilePath);
			scriptFile.appendRecoveryScript(workspace, recoveryFile,
					this.flashType);
			scriptFile.appendEcho("factory reset success");

			final String scriptText = scriptFile.getScript();

			try {
				session.execute(scriptText);
				String line;
				// Reading stops at the first marker line that is not the echoed command. Cleanup
				// runs only there or in the IOException handler, so a stream that ends without the
				// marker makes no callback and skips cleanup.
				while ((line = session.readLine()) != null) {
					if (line.contains("factory reset success")
							&& !line.contains("echo")) {
						FlashFileUtil.writeFlashFlag(activity,
								FlashMode.FACTORY_RESET);
						workspace.cleanup();
						callback.onSuccess();
						break;
					}
				}
			} catch (IOException e) {
				workspace.cleanup();
			}
		} else {
			callback.onNoRoot();
		}
	}
}
