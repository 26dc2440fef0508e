/*
 * Click handler for one manufacturer row: it copies the row's id, as a String, and its encoded
 * name into ActFacList, then posts message 1401 so FacListHandler opens the device list for that
 * manufacturer.
 */
package pj.ishuaji.cheat.download.rom.other;

import android.view.View;

import pj.ishuaji.cheat.data.CategoryInfo;

final class FacItemClickListener implements View.OnClickListener {

    final ActFacList       facList;
    final CategoryInfo item;

    FacItemClickListener(ActFacList FacList, CategoryInfo item) {
        this.facList = FacList;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        facList.sortId = String.valueOf(item.id);
        facList.sortName = item.name;
        facList.handler
                .sendEmptyMessage(1401);
    }
}
