/*
 * Substring match on the package name; AppInfo uses the first match under /mnt/asec/ to build the
 * app's pkg.apk path.
 */
package framework.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class SdPackageFilter implements FilenameFilter {

    final String packageName;

    SdPackageFilter(String name) {
        packageName = name;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.contains(packageName);
    }
}
