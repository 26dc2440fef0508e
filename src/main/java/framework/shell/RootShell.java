/*
 * Wraps a su process as a ShellSession: commands are written to its stdin, and its stdout, merged
 * with stderr, is read back line by line. One shared session is kept and reopened once its process
 * has exited. Root status is checked with a separate short-lived su process and cached once
 * positive, and every static method locks on the class.
 */
package framework.shell;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 通过 su 得到的 root shell。会话在第一次使用时启动，并记下 su 是否已以 uid 0 应答。
 */
public final class RootShell implements ShellSession {
	private static RootShell session;
	/**
	 * null means not yet checked; FALSE is checked again on every call.
	 */
	private static Boolean rooted;

	private final Process process;
	private final OutputStream input;
	private final BufferedReader output;

	private RootShell(Process process) {
		this.process = process;
		// With no process both streams are null, so exec throws and readLine returns null.
		this.input = process == null ? null : process.getOutputStream();
		this.output = process == null ? null : new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	/**
	 * 当前的 root 会话；shell 已退出时重新打开
	 */
	public static synchronized ShellSession getSession(Context context) {
		if (session == null || !session.isAlive())
			session = new RootShell(start());
		return session;
	}

	/**
	 * su 是否给出 root 权限：给出之前每次都再问 su，用户后来允许时随即生效
	 */
	public static synchronized boolean isRooted() {
		if (rooted == null || !rooted.booleanValue()) {
			// Set first, so a failed or missing probe leaves false rather than null.
			rooted = Boolean.FALSE;
			Process probe = start();
			if (probe != null) {
				try {
					OutputStream os = probe.getOutputStream();
					// id prints the current user, and exit ends the probe shell so the read does
					// not wait for more input.
					os.write("id\nexit\n".getBytes());
					os.flush();
					String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
					// Only a first line containing uid=0 counts as root; for example, "uid=0(root)
					// gid=0(root)" passes.
					rooted = Boolean.valueOf(line != null && line.contains("uid=0"));
				} catch (IOException e) {
				}
				probe.destroy();
			}
		}
		return rooted.booleanValue();
	}

	/**
	 * 再次向 su 申请 root 权限
	 */
	public static synchronized void requestRoot(Context context) {
		rooted = null;
		isRooted();
	}

	private static Process start() {
		try {
			// Merging stderr puts error text into the same stream that readLine consumes.
			return new ProcessBuilder("su").redirectErrorStream(true).start();
		} catch (IOException e) {
			// A su that cannot be started gives null, which isRooted treats as not rooted and
			// getSession keeps as a session without streams.
			return null;
		}
	}

	private boolean isAlive() {
		return process != null && process.isAlive();
	}

	@Override
	public void exec(String command) throws IOException {
		if (input == null)
			throw new IOException("su is not available");
		input.write(command.getBytes());
		input.flush();
	}

	@Override
	public void execute(String script) throws IOException {
		// Adds a trailing newline when missing, so the shell runs the last line.
		exec(script.endsWith("\n") ? script : script + "\n");
	}

	@Override
	public String readLine() throws IOException {
		return output == null ? null : output.readLine();
	}
}
