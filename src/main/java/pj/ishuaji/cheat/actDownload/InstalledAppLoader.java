/*
 * Runs on its own thread to list launcher activities, turn each into an AppInfo through
 * fromActivityInfo, and append them to the list the caller passed in. The activity's own package
 * and the maps package are left out, and system apps come back null and are dropped. The list is
 * then sorted newest APK first before message 703 goes to the handler.
 */
package pj.ishuaji.cheat.actDownload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class InstalledAppLoader extends Thread {

    final Activity activity;
    final Handler handler;
    final List apps;

    public InstalledAppLoader(Activity activity, List result, Handler handler) {
	super();
	this.activity = activity;
	this.apps = result;
	this.handler = handler;
    }

    @Override
    public final void run() {
	super.run();
	PackageManager pm = activity.getPackageManager();
	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

	Comparator comparator = new ModifiedTimeComparator();
	List list = pm.queryIntentActivities(mainIntent, 0);
	if (list != null) {
	    int list_size = list.size();
	    for (int i = 0; i < list_size; i++) {
		ResolveInfo info = (ResolveInfo) list.get(i);
		if (!info.activityInfo.applicationInfo.packageName
			.equals(activity.getPackageName())
			&& !info.activityInfo.applicationInfo.packageName
				.equals("com.google.android.apps.maps")) {
		    AppInfo app = AppInfo.fromActivityInfo(info.activityInfo, pm);
		    if (app != null)
			apps.add(app);
		}
	    }
	    Collections.sort(apps, comparator);
	    // No message is sent when the query returns null.
	    handler.sendEmptyMessage(703);
	}
    }

}
