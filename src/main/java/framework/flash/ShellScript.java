/*
 * Declares builder steps that append shell commands for installing busybox, copying, wiping,
 * recovery and rebooting, with getScript returning the text gathered so far.
 */
package framework.flash;

/**
 * 以 root 运行的 shell 脚本
 */
public interface ShellScript {
	void appendBusyboxInstall(String path);

	void appendReboot(RebootMode mode, String toolboxPath);

	void appendDelete(String path);

	void appendMkdir(String path);

	void appendCopy(String src, String dst);

	void appendEcho(String text);

	void appendRecoveryWipe(String recoveryFile, RecoveryType type);

	void appendScriptRun(RomWorkspace workspace);

	void appendRecoveryScript(RomWorkspace workspace, String recoveryFile, RecoveryType type);

	String getScript();
}
