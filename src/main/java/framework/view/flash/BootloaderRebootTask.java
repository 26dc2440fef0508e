/*
 * Background task that waits, builds a script and writes it to a newly started su process. The
 * script installs busybox, reboots into the bootloader and deletes the busybox and toolbox files
 * from the app's files directory. The task then waits again and calls the callback, even when an
 * IOException or an interrupt cut the steps short.
 */
package framework.view.flash;

import java.io.IOException;
import java.io.OutputStream;

import framework.flash.RebootMode;
import framework.flash.ShellScript;
import framework.flash.ShellScriptBuilder;

final class BootloaderRebootTask implements Runnable {
	final RebootHelper helper;
	final RebootCallback callback;

	BootloaderRebootTask(final RebootHelper helper, final RebootCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// These nine seconds plus the three after the script make the roughly twelve seconds
			// before the callback runs.
			Thread.sleep(9000L);
			final String busyboxPath = this.helper.context.getFilesDir()
					.getAbsolutePath() + "/busybox";
			final String toolboxPath = this.helper.context.getFilesDir()
					.getAbsolutePath() + "/toolbox";

			final ShellScript builder = new ShellScriptBuilder();
			builder.appendBusyboxInstall(busyboxPath);
			builder.appendReboot(RebootMode.BOOTLOADER, toolboxPath);
			builder.appendDelete(toolboxPath);
			builder.appendDelete(busyboxPath);

			final String script = builder.getScript();

			// Unlike the other two reboot tasks, this one starts its own su process instead of
			// using the RootShell session; closing the stream ends the script input.
			final Process process = Runtime.getRuntime().exec("su");
			final OutputStream os = process.getOutputStream();

			os.write(script.getBytes());
			os.flush();
			os.close();

			Thread.sleep(3000L);
		} catch (IOException | InterruptedException e) {
		}

		// Reached after success or after a caught error alike.
		this.callback.onComplete();
	}
}
