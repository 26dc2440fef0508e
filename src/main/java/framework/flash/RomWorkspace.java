/*
 * Manages a rom directory under the app's private files directory: create makes it, getScriptPath
 * names run.sh inside it, and cleanup deletes its files and then the directory.
 */
package framework.flash;

import android.content.Context;

import java.io.File;

/**
 * 刷机时的临时工作目录
 */
public final class RomWorkspace {
	private final File dir;

	private RomWorkspace(File dir) {
		this.dir = dir;
	}

	public static RomWorkspace create(Context context) {
		File dir = new File(context.getFilesDir(), "rom");
		dir.mkdirs();
		return new RomWorkspace(dir);
	}

	String getScriptPath() {
		return new File(dir, "run.sh").getAbsolutePath();
	}

	/** 删除工作目录 */
	public void cleanup() {
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		dir.delete();
	}
}
