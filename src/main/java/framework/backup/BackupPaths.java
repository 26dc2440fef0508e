/*
 * Backup locations on the SD card, keyed by a sanitized device model name that is computed once
 * when the class loads.
 */
package framework.backup;

import java.io.File;
import java.net.URLEncoder;

import pj.ishuaji.cheat.util.ShareUtils;

public final class BackupPaths {
  /**
   * Example: model "X (Pro)" becomes "X__Pro_", which URL encoding leaves unchanged.
   */
  public static final String deviceName = URLEncoder.encode(ShareUtils.getModel().replaceAll(" ", "_").replaceAll(
      "\\(", "_").replaceAll("\\)", "_"));
  public static final String backupDir = "/sdcard/ishuaji/backup/" + deviceName + File.separator;
  public static final String recoveryImagePath = "/sdcard/ishuaji/.public/" + deviceName + "_recovery.img";
}
