/*
 * Serializable description of one APK install request, sent as the "data" extra of install
 * broadcasts; finished is set once a matching package-added event arrives.
 */
package framework.appmanager;

import java.io.Serializable;

public final class ApkFile implements Serializable {
  public final long installToken;
  public final String packageName;
  public final String apkPath;
  public final String originPath;
  public boolean finished = false;

  public ApkFile(long id, String packageName, String apkFile, String url) {
    installToken = id;
    this.packageName = packageName;
    apkPath = apkFile;
    originPath = url;
  }

  final boolean matchesPackage(String packageName) {
    return this.packageName != null && this.packageName.equalsIgnoreCase(packageName);
  }

  @Override
  public final boolean equals(Object other) {
    return this.hashCode() == other.hashCode();
  }

  @Override
  public final int hashCode() {
    // The hash comes only from the package name, so entries for the same package compare equal.
    return this.packageName.hashCode();
  }
}
