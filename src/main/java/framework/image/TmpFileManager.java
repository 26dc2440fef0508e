/*
 * An ImageLoader with a public static instance field, and setRoot to point its cache at another
 * directory.
 */
package framework.image;

import android.content.Context;

/**
 * 应用临时目录下的图片缓存
 */
public class TmpFileManager extends ImageLoader {
	public static TmpFileManager instance;

	public TmpFileManager(Context context, String dir) {
		super(context, dir);
	}

	public void setRoot(Context context, String dir) {
		setCacheDir(dir);
	}
}
