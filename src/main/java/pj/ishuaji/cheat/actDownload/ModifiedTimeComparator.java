/*
 * Orders AppInfo entries by APK modification time, newest first: times 200 and 100 compare as -1,
 * so the 200 entry sorts ahead.
 */
package pj.ishuaji.cheat.actDownload;

import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {
    @Override
    public final int compare(Object _lhs, Object _rhs) {
        AppInfo ai1 = (AppInfo)_lhs;
        AppInfo ai2 = (AppInfo)_rhs;
        long lastModifiedTime1 = ai1.apkFile.lastModified();
        long lastModifiedTime2 = ai2.apkFile.lastModified();
        return (lastModifiedTime1 < lastModifiedTime2 ? 1 : (lastModifiedTime1 == lastModifiedTime2 ? 0 : -1));
    }
}
