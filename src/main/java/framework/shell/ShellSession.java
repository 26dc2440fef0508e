package framework.shell;

import java.io.IOException;

/**
 * 一个打开的 root shell：写入命令，读出输出
 */
public interface ShellSession {
	/** 写入一条命令 */
	void exec(String command) throws IOException;

	/** 写入一段脚本 */
	void execute(String script) throws IOException;

	/** 读出一行输出，输出结束时为 null */
	String readLine() throws IOException;
}
