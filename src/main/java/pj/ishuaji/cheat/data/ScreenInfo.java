/*
 * Captures the default display's pixel width and height, density and scaled density from an
 * Activity once, at construction. The values are not refreshed later, for example after rotation.
 */
package pj.ishuaji.cheat.data;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenInfo {
	private int width, height;
	private double density;
	private float scaledDensity;
	public static ScreenInfo instance;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		this.density = metrics.density;
		this.scaledDensity = metrics.scaledDensity;
	}

	@Override
	public final String toString() {
		return "width[" + width + "]" + "height[" + height + "]" + "desnity["
				+ density + "]";
	}

}
