/*
 * Applies ActDevList's network results and row clicks on the main thread. Message 1401 turns the
 * parsed items into clickable rows in the list layout and hides the dialog view. Message 1402
 * shows an error toast and goes back to the manufacturer list. Message 1601 saves the chosen
 * device and manufacturer in the settings store and opens the download screen.
 */
package pj.ishuaji.cheat.download.rom.other;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.data.CategoryInfo;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * Modify UI in main thread
 */
final class DevListHandler extends Handler {

    final ActDevList devList;

    DevListHandler(ActDevList activity) {
        this.devList = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1401: {

                // onResponse assigns items before sending 1401; an empty list adds no rows but
                // still hides the dialog.
                final int count = devList.items.size();
                // itemViews and itemRoots are index-aligned with items, one entry per device.
                devList.itemViews = new TextView[count];
                devList.itemRoots = new View[count];

                for (int i = 0; i < count; i++) {
                    final CategoryInfo item = (CategoryInfo) devList.items
                            .elementAt(i);
                    devList.itemRoots[i] = devList.getLayoutInflater().inflate(
                            R.layout.fac_list_item, null);
                    devList.itemViews[i] = (TextView) devList.itemRoots[i]
                            .findViewById(R.id.itemFacName);
                    // item.name was already decoded in onResponse and is decoded a second time
                    // here.
                    devList.itemViews[i].setText(URLDecoder.decode(item.name));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    // The margin is in pixels and spaces each row 10 px below the one before it.
                    layoutParams.topMargin = 10;
                    LinearLayout linearLayout = (LinearLayout) devList
                            .findViewById(R.id.listLayout);
                    // Rows are appended to the container in the order of items.
                    linearLayout.addView(devList.itemRoots[i], layoutParams);

                    devList.itemRoots[i]
                            .setBackgroundDrawable(CommonUtils
                                    .createSelector(
                                            devList,
                                            R.drawable.act_all_item_bg,
                                            R.drawable.act_all_item_bg));

                    // Each listener keeps its own item, so a click reports that row's device.
                    devList.itemRoots[i]
                            .setOnClickListener(new DevItemClickListener(
                                    devList, item));
                }

                devList.findViewById(R.id.dialog).setVisibility(View.GONE);
                break;
            }
            case 1402: {
                // Reached for any failure: a bad status, unparsable JSON or an unexpected request
                // code.
                CommonUtils
                        .showToast(devList, devList
                                .getString(R.string.list_error));
                devList.openFacList();
                break;
            }
            case 1601: {
                final SettingStore settings = PrefSettings.getInstance(devList);
                // selectedId holds the decoded device name and factoryName the still-encoded
                // manufacturer name; both are stored as they are.
                settings.setOtherDevice(devList.selectedId);
                settings.setOtherFac(devList.factoryName);
                settings.setReadMobileTypeFromDevice(false);

                final Intent intent = new Intent();
                intent.setClass(devList,
                        ActDownload.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // ActDownload is opened without animation and this screen finishes, so back from
                // there does not return here.
                devList.startActivity(intent);
                devList.finish();
                devList.overridePendingTransition(0, 0);
                break;
            }
        }
    }

}
