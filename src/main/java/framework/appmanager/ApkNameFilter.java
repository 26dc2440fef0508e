/*
 * Accepts file names that contain both "apk" and the given package name; AppInfo uses it to pick
 * an internal app's file under /data/app/ for its size.
 */
package framework.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class ApkNameFilter implements FilenameFilter {

    final String packageName;

    ApkNameFilter(String name) {
        packageName = name;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.contains("apk") && filename.contains(packageName);
    }
}
