/*
 * Message switch for ActSetting: it closes the progress dialog, shows update, no-update and
 * failure feedback, walks the two-step cache clearing panels and applies the fast-install switch.
 * Messages 2 to 6 come from onResponse, 901 and 903 from CacheTask, and 902 from the first
 * CacheDialog. It reads and writes the activity's package-private fields directly, so those must
 * be set before the matching message arrives.
 */
package pj.ishuaji.cheat.tools.setting;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;

import framework.shell.RootShell;
import framework.view.UpdateDialog;
import framework.view.flash.UnrootDialog;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class SettingHandler extends Handler
{
    final ActSetting setting;

    SettingHandler(ActSetting setting)
    {
        super();
        this.setting = setting;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 2:
                // 网络请求结束
                CommonUtils.dismissProgressDialog(setting.progressDialog);
                break;
            case 4:
                // 检测到升级
                UpdateDialog dialog = new UpdateDialog(setting,
                        setting.updateText, setting.downloadUrl, new SettingCallback(
                                setting));
                dialog.show();
                break;
            case 5:
                CommonUtils.showToast(setting, setting.getString(R.string.noNeed2Upgrade));
                break;
            case 6:
                CommonUtils.showToast(setting, setting.getString(R.string.fetchDataFailHint));
                break;
            case 901:
                CommonUtils.dismissProgressDialog(setting.progressDialog);

                int fileNumber = msg.arg1;
                long totalSize = (Long) msg.obj;
                // Stays -1 when external storage is not mounted; otherwise it is available blocks
                // times block size.
                long freeSize = -1;
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState()))
                {
                    File path = Environment.getExternalStorageDirectory();
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    freeSize = availableBlocks * blockSize;
                }
                // The fourth argument picks 保留 when more than 52428800 bytes (50 MiB) are free,
                // else 清除; e.g. 120 files, 3 MB cached and 40 MiB free gives 清除, and -1 also gives
                // 清除.
                CharSequence message = setting.getString(
                        R.string.imageCacheHint, String.valueOf(fileNumber),
                        CommonUtils.formatSize(totalSize), CommonUtils.formatSize(freeSize),
                        freeSize > 52428800L ? "保留" : "清除");

                // Mode 0 with no progress dialog: its confirm posts 902 back to this handler.
                setting.cacheInfoDialog = new CacheDialog(setting,
                        message.toString(), 0, setting.handler, null);
                if (!setting.cacheInfoDialog.isShowing())
                {
                    setting.cacheInfoDialog.show();
                }
                break;
            case 902:
                // Mode 1 receives the current progress dialog and starts the deletion on confirm.
                setting.cacheConfirmDialog = new CacheDialog(
                        setting,
                        ((CharSequence) (setting
                                .getString(R.string.imageCacheDeleteConfirm))).toString(),
                        1, setting.handler, setting.progressDialog);
                if (!setting.cacheConfirmDialog.isShowing())
                {
                    setting.cacheConfirmDialog.show();
                }
                break;
            case 903:
                CommonUtils.dismissProgressDialog(setting.progressDialog);
                CommonUtils.showToast(setting,
                        setting.getString(R.string.imgCacheClear));
                break;
            case 906:
            {
                // 开启
                String str = "手机是否ROOT？" + RootShell.isRooted();
                // Turns fast install on only when RootShell reports root; otherwise it shows
                // UnrootDialog and leaves the state unchanged.
                if (!RootShell.isRooted()) {
                    new UnrootDialog(setting).show();
                }
                else {
                    setting.rootEnabled = true;
                    setting.settings.setFastInstallMode(true);
                    setting.fastInstallButton.setBackgroundResource(R.drawable.battery_on);
                }
                break;
            }
            case 905:
                // 关闭
                setting.rootEnabled = false;
                setting.settings.setFastInstallMode(false);
                setting.fastInstallButton
                        .setBackgroundResource(R.drawable.battery_off);
                break;
            default:
                break;
        }
    }
}
