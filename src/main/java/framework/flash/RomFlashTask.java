/*
 * Runs a resource package's install script as root and reports the outcome through the inherited
 * callback. checkPreconditions only verifies that the package file exists. performFlash then opens
 * the root session, runs the script with busybox sh, and treats a marker line in the shell output
 * as success.
 */
package framework.flash;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import framework.shell.RootShell;
import framework.shell.ShellSession;

/**
 * 以 root 运行资源包的安装脚本：sh 脚本 资源文件
 */
public abstract class RomFlashTask extends FlashOperation {
	/**
	 * Echoed after the script; seeing it in the output is the only success signal.
	 */
	private static final String DONE = "rom flash success";

	private final Context context;
	private final String localPath;
	private final String scriptPath;
	private final String name;

	public RomFlashTask(Context context, String localPath, String scriptPath, String name) {
		this.context = context;
		this.localPath = localPath;
		this.scriptPath = scriptPath;
		this.name = name;
	}

	@Override
	final boolean checkPreconditions() {
		if (!new File(localPath).exists()) {
			callback.onFileMissing(this, localPath);
			return false;
		}
		return true;
	}

	@Override
	final void performFlash() {
		ShellSession session = RootShell.getSession(context);
		if (!RootShell.isRooted()) {
			callback.onNoRoot();
			return;
		}
		try {
			// The script receives the package path and name as arguments, and the echo on the same
			// shell prints the marker after sh returns.
			session.execute("busybox sh " + scriptPath + " " + localPath + " " + name + "\necho '" + DONE + "'\n");
			String line;
			while ((line = session.readLine()) != null) {
				if (line.contains(DONE)) {
					callback.onSuccess();
					return;
				}
			}
		} catch (IOException e) {
		}
		// Reached when the output ends without the marker or an I/O error occurs.
		callback.onFailure();
	}
}
