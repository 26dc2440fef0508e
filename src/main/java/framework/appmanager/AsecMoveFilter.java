/*
 * Accepts names containing the app's package name; moveToSdCard lists /mnt/asec with it and takes
 * any match as proof that the move worked.
 */
package framework.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class AsecMoveFilter implements FilenameFilter {

    final AppManager manager;
    final AppInfo appInfo;

    AsecMoveFilter(AppManager bm, AppInfo apkPath) {
        manager = bm;
        appInfo = apkPath;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.contains(appInfo.packageName);
    }
}
