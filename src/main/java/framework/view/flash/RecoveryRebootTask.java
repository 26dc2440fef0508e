/*
 * Background task that waits nine seconds, runs a recovery reboot script through the RootShell
 * session, waits three more seconds and calls back. The script installs busybox, reboots into
 * recovery and deletes the busybox and toolbox files.
 */
package framework.view.flash;

import java.io.IOException;

import framework.flash.RebootMode;
import framework.flash.ShellScript;
import framework.flash.ShellScriptBuilder;
import framework.shell.RootShell;

final class RecoveryRebootTask implements Runnable {
	final RebootHelper helper;
	final RebootCallback callback;

	RecoveryRebootTask(final RebootHelper helper, final RebootCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(9000L);
			// The inner try catches only IOException, so a failed script still gets the
			// three-second wait. An interrupt jumps straight to the callback.
			try {
				final String busyboxPath = this.helper.context.getFilesDir()
						.getAbsolutePath() + "/busybox";
				final String toolboxPath = this.helper.context.getFilesDir()
						.getAbsolutePath() + "/toolbox";

				final ShellScript builder = new ShellScriptBuilder();
				builder.appendBusyboxInstall(busyboxPath);
				builder.appendReboot(RebootMode.RECOVERY, toolboxPath);
				builder.appendDelete(toolboxPath);
				builder.appendDelete(busyboxPath);

				final String script = builder.getScript();

				RootShell.getSession(this.helper.context).execute(script);
			} catch (final IOException e) {
				e.printStackTrace();
			}
			Thread.sleep(3000L);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}

		// Reached whether the steps succeeded or failed.
		this.callback.onComplete();
	}
}
