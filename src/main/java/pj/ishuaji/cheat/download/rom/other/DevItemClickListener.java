/*
 * Click handler for one device row: it stores the device's decoded name in ActDevList.selectedId
 * and posts message 1601, so DevListHandler saves the choice and opens ActDownload on the main
 * thread.
 */
package pj.ishuaji.cheat.download.rom.other;

import android.view.View;

import pj.ishuaji.cheat.data.CategoryInfo;

final class DevItemClickListener implements View.OnClickListener {

    final CategoryInfo item;
    final ActDevList devList;

    DevItemClickListener(ActDevList activity, CategoryInfo item) {
        this.devList = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        devList.selectedId = String
                .valueOf(item.name);
        devList.handler
                .sendEmptyMessage(1601);
    }
}
