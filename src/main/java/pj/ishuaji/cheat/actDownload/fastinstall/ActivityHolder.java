/*
 * Wraps an activity reference so onCreate and the list callback can reach the same activity.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Activity;

final class ActivityHolder {

	final Activity activity;

	ActivityHolder(Activity activity) {
		this.activity = activity;
	}
}
