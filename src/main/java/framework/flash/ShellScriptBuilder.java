/*
 * Builds a shell script in memory, one command per line, for a root shell to run later. Each
 * append method adds its line at the end, so the script keeps the order of the calls, and
 * getScript returns everything appended so far. Recovery instructions are written into the
 * recovery command file through busybox tee.
 */
package framework.flash;

/**
 * 逐行拼出脚本；改动文件的命令都经过 busybox
 */
public class ShellScriptBuilder implements ShellScript {
	private static final String RECOVERY_COMMAND = "/cache/recovery/command";

	private final StringBuilder script = new StringBuilder();

	/**
	 * Adds the newline that ends each command, so appended commands never run together.
	 */
	private void line(String command) {
		script.append(command).append('\n');
	}

	/** 在 path 处放一个可用的 busybox：没有时链接到系统的 busybox */
	@Override
	public void appendBusyboxInstall(String path) {
		// The test skips the link when something executable already exists at path.
		line("[ -x " + path + " ] || busybox ln -s \"$(which busybox)\" " + path);
	}

	/** 用 toolbox 重启到给定模式，toolbox 不可用时用系统的 reboot */
	@Override
	public void appendReboot(RebootMode mode, String toolboxPath) {
		// For example, RECOVERY with toolbox path /x/toolbox gives "/x/toolbox reboot recovery ||
		// reboot recovery"; every other mode gets a plain reboot.
		String target = mode == RebootMode.RECOVERY ? " recovery" : mode == RebootMode.BOOTLOADER ? " bootloader" : "";
		line(toolboxPath + " reboot" + target + " || reboot" + target);
	}

	@Override
	public void appendDelete(String path) {
		line("busybox rm -rf " + path);
	}

	@Override
	public void appendMkdir(String path) {
		line("busybox mkdir -p " + path);
	}

	/** src 可以是通配符 */
	@Override
	public void appendCopy(String src, String dst) {
		line("busybox cp " + src + " " + dst);
	}

	@Override
	public void appendEcho(String text) {
		line("echo '" + text + "'");
	}

	/** 让 recovery 清除数据 */
	@Override
	public void appendRecoveryWipe(String recoveryFile, RecoveryType type) {
		line("echo '--wipe_data' | busybox tee " + RECOVERY_COMMAND);
	}

	/** 运行工作目录中的脚本 */
	@Override
	public void appendScriptRun(RomWorkspace workspace) {
		// Runs the workspace script only when run.sh exists as a file, so nothing runs when it is
		// absent.
		line("[ -f " + workspace.getScriptPath() + " ] && busybox sh " + workspace.getScriptPath());
	}

	/** 第二版 recovery 从存储卡上的刷机包清除数据，其他版本直接清除数据 */
	@Override
	public void appendRecoveryScript(RomWorkspace workspace, String recoveryFile, RecoveryType type) {
		if (type == RecoveryType.TWO)
			line("echo '--update_package=" + recoveryFile + "' | busybox tee " + RECOVERY_COMMAND);
		else
			appendRecoveryWipe(recoveryFile, type);
	}

	@Override
	public String getScript() {
		return script.toString();
	}
}
