/*
 * Handles the choice made in the "manage" dialog opened by ActLocalAndUpdate.onItemClick. Item 0
 * launches and item 1 uninstalls activity.selectedPackage, which onItemClick set before showing
 * the dialog. Item 2 shows details, using the list position from construction to decide whether
 * the row is an updatable or an installed app.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import framework.image.ImageLoader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pj.ishuaji.cheat.SoftApplication;

final class ManageDialogListener implements DialogInterface.OnClickListener {

    final ActLocalAndUpdate activity;
    final int position;

    ManageDialogListener(ActLocalAndUpdate localAndUpdate, int position) {
        this.activity = localAndUpdate;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:// 启动
                activity.presenter.launchApp(activity.selectedPackage);
                break;
            case 1:// 卸载
                LocalAppManager manager = activity.presenter;
                String selectedPackage = activity.selectedPackage;
                new Intent();
                // A "package:" URI with ACTION_DELETE asks the system to uninstall that package.
                Uri packageUri = Uri.parse("package:" + selectedPackage);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                // The no-animation flag and overridePendingTransition(0, 0) together suppress the
                // transition.
                uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                manager.activity.startActivity(uninstallIntent);
                manager.activity.overridePendingTransition(0, 0);
                break;
            case 2:// 详细信息
                List appnames = new ArrayList();
                List appIcons = activity.presenter.listAppIcons();
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                // Uses the same position mapping as onItemClick: 1..n are updatable rows (index
                // position-1), and positions after n+1 are installed rows (index position-2-n).
                if (position > 0 && position < (activity.updatableItems.size() + 1)) {// 判断获取管理应用程序图标所点击的项，进行相应的图标获取
                    String icon = (String) ((Map) activity.updatableItems
                            .get(position - 1)).get("icon");
                    ImageLoader tf = ((SoftApplication) activity.getApplication())
                            .getTmpFileManager();
                    // 获取可更新应用图标
                    alert.setIcon(new BitmapDrawable(tf.getBitmap(icon, false)));// 设置图标
                    // App names are URL-decoded before being shown as the title.
                    alert.setTitle(URLDecoder.decode((String) ((Map) activity.updatableItems.get(position - 1)).get("name")));// 设置标题
                } else if (position > (activity.updatableItems.size() + 1)) {
                    // appIcons is indexed in parallel with installedItems.
                    alert.setIcon((Drawable) appIcons.get(position - 2 - activity.updatableItems.size()));// 设置图标
                    alert.setTitle(URLDecoder.decode((String) ((Map) activity.installedItems
                            .get(position - 2 - activity.updatableItems.size())).get("name")));// 设置标题
                }
                // The message text comes from the presenter, which gets the raw position and both
                // lists.
                alert.setMessage(activity.presenter.getAppInfoText(position, activity.updatableItems, activity.installedItems));
                alert.create().show();
                break;
            default:
                break;
        }
    }
}
