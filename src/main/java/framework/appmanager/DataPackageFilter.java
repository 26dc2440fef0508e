/*
 * Substring match on the package name; AppInfo takes the first match under /data/app/ as the app's
 * internal APK path.
 */
package framework.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class DataPackageFilter implements FilenameFilter {

    final String packageName;

    DataPackageFilter(String name) {
        packageName = name;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.contains(packageName);
    }
}
