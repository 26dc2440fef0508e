/*
 * forActivity returns one shared instance for every activity, and begin and end do nothing.
 */
package framework.image;

import android.app.Activity;

/**
 * 包住整个恢复出厂设置过程的开始与结束；这里不需要做额外的事
 */
public final class ImageManager {
	private static final ImageManager INSTANCE = new ImageManager();

	public static ImageManager forActivity(Activity activity) {
		return INSTANCE;
	}

	public void begin() {
	}

	public void end() {
	}
}
