/*
 * Turns flash events into ResetView calls and runs on the FlashTask worker thread, so its blocking
 * downloads and sleeps hold up only that thread. When a file is missing, it shows download
 * progress, fetches the file while forwarding byte counts, and then runs the operation again. If
 * the fetch fails, it deletes the partial file and reports a network error. On success, it writes
 * a root shell script that installs busybox, reboots into recovery and deletes the helper
 * binaries, then pipes that script to su. A reboot-failure message follows if the app is still
 * running afterwards.
 */
package pj.ishuaji.cheat.tools.toolkit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import framework.flash.FlashListener;
import framework.flash.FlashOperation;
import framework.flash.RebootMode;
import framework.flash.ShellScript;
import framework.flash.ShellScriptBuilder;
import pj.ishuaji.cheat.flash.core.DefaultFlashDownloader;
import pj.ishuaji.cheat.flash.core.FlashDownloader;

class FlashCallbacks implements FlashListener {
	
	final FlashTask parent;

	FlashCallbacks(FlashTask parent) {
		this.parent = parent;
	}

	@Override
	public void onNoRoot() {
		this.parent.callback.showRootFailure();
	}

	@Override
	public void onFileMissing(FlashOperation operation, String dst) {
		// The progress bar is reset and shown before the blocking fetch, so the percentage updates
		// from ProgressForwarder land on a visible bar.
		this.parent.callback.showDownloading();
		FlashDownloader downloader = DefaultFlashDownloader.getInstance();
		if (downloader.fetchWithCallback(this.parent.outer.activity, dst,
				new ProgressForwarder(this))) {
			this.parent.callback.hideProgress();
			// After a successful fetch, the same operation is executed again, so the flash
			// restarts now that the file is present.
			operation.execute();
		} else {
			// The destination file is deleted so that a partial download does not pass for a
			// complete file on a later run.
			new File(dst).delete();
			this.parent.callback.showNetError();
		}
	}

	@Override
	public void onSuccess() {
		// Fetches a file to a fixed path on external storage before the reboot steps; its result
		// is not checked.
		DefaultFlashDownloader.getInstance().fetchToFile(this.parent.outer.activity, "/sdcard/ishuaji/tmp/360.apk");
		this.parent.callback.showRebooting();

		try {
			// Waits 5 seconds after posting the rebooting status before any shell command runs.
			Thread.sleep(5000);
			try {
				String busyboxWorkPath = this.parent.outer.activity.getFilesDir().getAbsolutePath() + "/busybox";
				String toolBoxWorkPath = this.parent.outer.activity.getFilesDir().getAbsolutePath() + "/toolbox";

				// The order matters: the toolbox path is deleted only after the reboot command
				// that uses it, and the busybox binary is removed last.
				ShellScript scriptBuilder = new ShellScriptBuilder();
				scriptBuilder.appendBusyboxInstall(busyboxWorkPath);
				scriptBuilder.appendReboot(RebootMode.RECOVERY, toolBoxWorkPath);
				scriptBuilder.appendDelete(toolBoxWorkPath);
				scriptBuilder.appendDelete(busyboxWorkPath);
				String backupScript = scriptBuilder.getScript();

				// The script is written to su's standard input and the stream is closed to end
				// input; the process exit code is never read.
				Process process = Runtime.getRuntime().exec("su");
				OutputStream os = process.getOutputStream();
				os.write(backupScript.getBytes());
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Thread.sleep(3000);
		} catch (InterruptedException ignored) {
		}

		// Reached on every path, including after an IOException or an interrupt, so the failure
		// message shows whenever the app outlives the 3 second wait.
		this.parent.callback.showRebootFailure();
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onExecuting() {
		this.parent.callback.showExecuting();
	}
}
