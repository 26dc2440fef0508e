/*
 * Snapshot of one installed app taken from a PackageInfo: label, version, icon, storage location,
 * APK size, APK paths and exclusion flag. fromPackageInfo fills it by listing /data/app/ and
 * /mnt/asec/ with the name filters and by reading AppFilter's excluded packages.
 * AppManager.getUserApps builds one per user app, and the move methods act on inPhoneStorage,
 * dataApkPath and sdApkPath.
 */
package framework.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.util.List;

import framework.image.DeviceInit;
import pj.ishuaji.cheat.softmove.AppFilter;

public final class AppInfo {

    /**
     * Bit tested against ApplicationInfo.flags; when it is set, the app counts as not in phone
     * storage.
     */
    private static int externalStorageFlag = 0x00040000;

    public final String label;
    public final String packageName;
    public final String versionName;
    /**
     * Bytes of the APK, or -1 when no file was found.
     */
    public final long size;
    public final Drawable icon;
    public final boolean inPhoneStorage;
    public final String sdApkPath;
    public final String dataApkPath;

    /**
     * 这个app是否关闭迁移
     */
    public boolean moveListed = false;
    /**
     * 是否被选中(未选中)
     */
    public boolean selected=false;

    /**
     * Parameters take dataApkPath before sdApkPath, the reverse of the field order.
     */
    private AppInfo(String label, String packageName, String versionName, long size, Drawable icon,
                    boolean inPhoneStorage, String dataApkPath, String sdApkPath, boolean moveListed) {
        this.label = label;
        this.packageName = packageName;
        this.versionName = versionName;
        this.size = size;
        this.icon = icon;
        this.inPhoneStorage = inPhoneStorage;
        this.sdApkPath = sdApkPath;
        this.dataApkPath = dataApkPath;
        this.moveListed = moveListed;
    }

    /**
     * Returns null when the package has no applicationInfo; every lookup below keys on the trimmed
     * package name.
     */
    public static AppInfo fromPackageInfo(Context context, PackageInfo installedPackage) {
        AppInfo result = null;
        if (installedPackage.applicationInfo != null) {

            String label = installedPackage.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String packageName = installedPackage.applicationInfo.packageName.trim();
            String versionName = installedPackage.versionName;

            Drawable icon = installedPackage.applicationInfo.loadIcon(context.getPackageManager());
            ApplicationInfo applicationInfo = installedPackage.applicationInfo;

            DeviceInit.init(context);

            String osVersion = Build.VERSION.RELEASE;
            // Versions starting with 2.1, 1.5 or 1.6 always give false; otherwise the flag bit
            // decides, so "4.0.4" with the bit clear gives true.
            boolean inPhoneStorage =
                    !(osVersion.startsWith("2.1") || osVersion.startsWith("1.5") || osVersion.startsWith("1.6"))
                            && (applicationInfo.flags & externalStorageFlag) == 0;

            // Internal apps take the length of the first /data/app/ match, others the length of
            // pkg.apk inside the first /mnt/asec/ match; File.length gives 0 if that pkg.apk is
            // absent.
            long size = -1L;
            if (inPhoneStorage) {
                File[] dataApks = new File("/data/app/").listFiles(new ApkNameFilter(packageName));
                if (dataApks != null && dataApks.length > 0) {
                    size = dataApks[0].length();
                }
            } else {
                File[] asecDirs = new File("/mnt/asec/").listFiles(new AsecPackageFilter(packageName));
                if (asecDirs != null && asecDirs.length > 0) {
                    size = new File(asecDirs[0].getAbsoluteFile() + "/pkg.apk").length();
                }
            }

            // Both paths are looked up whatever inPhoneStorage says, and each takes only the first
            // listing entry, whose order File.listFiles does not define.
            String dataApkPath = null;
            File dataDir = new File("/data/app/");
            if (dataDir.exists()) {
                File[] dataFiles = dataDir.listFiles(new DataPackageFilter(packageName));
                if (dataFiles != null && dataFiles.length > 0) {
                    dataApkPath = dataFiles[0].getAbsolutePath();
                }
            }

            String sdApkPath = null;
            File asecDir = new File("/mnt/asec/");
            if (asecDir.exists()) {
                File[] asecFiles = asecDir.listFiles(new SdPackageFilter(packageName));
                if (asecFiles != null && asecFiles.length > 0) {
                    sdApkPath = asecFiles[0].getAbsolutePath() + File.separator + "pkg.apk";
                }
            }
            boolean moveListed = false;
            // Exact, case-sensitive match against every excluded name.
            List excludedPkg = AppFilter.getExcludedPackages(context);
            for (int j = 0; j < excludedPkg.size(); j++) {
                if (((String) excludedPkg.get(j)).equals(packageName)) {
                    moveListed = true;
                }
            }
            result =
                    new AppInfo(label, packageName, versionName, size, icon, inPhoneStorage, dataApkPath, sdApkPath,
                            moveListed);
        }
        return result;
    }
}
