/*
 * Background task that waits nine seconds and then runs a script through the RootShell session
 * from the helper's context. The script installs busybox, reboots normally and deletes the busybox
 * and toolbox files. The task then waits three more seconds and calls back. IOException and
 * InterruptedException are swallowed, so the callback runs after either one.
 */
package framework.view.flash;

import java.io.IOException;

import framework.flash.RebootMode;
import framework.flash.ShellScript;
import framework.flash.ShellScriptBuilder;
import framework.shell.RootShell;

final class NormalRebootTask implements Runnable {
	final RebootHelper helper;
	final RebootCallback callback;

	NormalRebootTask(final RebootHelper helper, final RebootCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(9000L);
			final String busyboxPath = this.helper.context.getFilesDir()
					.getAbsolutePath() + "/busybox";
			final String toolboxPath = this.helper.context.getFilesDir()
					.getAbsolutePath() + "/toolbox";

			final ShellScript builder = new ShellScriptBuilder();
			builder.appendBusyboxInstall(busyboxPath);
			builder.appendReboot(RebootMode.NORMAL, toolboxPath);
			builder.appendDelete(toolboxPath);
			builder.appendDelete(busyboxPath);

			final String script = builder.getScript();

			// Runs the script through the shared RootShell session rather than a new su process.
			RootShell.getSession(this.helper.context).execute(script);
			Thread.sleep(3000L);
		} catch (IOException | InterruptedException e) {
		}

		this.callback.onComplete();
	}
}
