/*
 * Accepts any name that contains the package name; AppInfo uses it to find an external app's
 * directory under /mnt/asec/.
 */
package framework.appmanager;

import java.io.File;
import java.io.FilenameFilter;

final class AsecPackageFilter implements FilenameFilter {
    
  final String packageName;
  
  AsecPackageFilter(String name) {
    packageName = name;
  }
  
  @Override
  public final boolean accept(File dir, String filename) {
    return filename.contains(packageName);
  }
}
