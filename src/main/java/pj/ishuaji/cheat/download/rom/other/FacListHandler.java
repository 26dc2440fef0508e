/*
 * Applies ActFacList's network results and row clicks on the main thread. Message 1301 builds a
 * clickable row for each parsed manufacturer and hides the dialog view. Messages 1302, 1023 and
 * 1024 show an error toast and return to ActDownload. Message 1401 opens ActDevList with the
 * chosen id and name. These codes share numbers with DevListHandler's, but each handler serves
 * only its own activity.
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
import pj.ishuaji.cheat.util.CommonUtils;

final class FacListHandler extends Handler {

    final ActFacList      facList;

    FacListHandler(ActFacList activity) {
        this.facList = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Network and server errors each show their own message but leave the screen the same
            // way as 1302.
            case 1023: {
                CommonUtils
                        .showToast(facList, facList.getString(R.string.networkError));
                facList.openDownloadList();
                break;
            }
            case 1024: {
                CommonUtils
                        .showToast(facList, facList.getString(R.string.serverError));
                facList.openDownloadList();
                break;
            }
            case 1301: {
                // onResponse assigns items before posting 1301; zero items leaves the list empty
                // and only hides the dialog.
                final int count = facList.items.size();
                facList.itemViews = new View[count];
                facList.itemTexts = new TextView[count];

                for (int i = 0; i < count; i++) {
                    final CategoryInfo item = (CategoryInfo) facList.items
                            .elementAt(i);

                    facList.itemViews[i] = facList.getLayoutInflater().inflate(
                            R.layout.fac_list_item, null);

                    facList.itemTexts[i] = (TextView) facList.itemViews[i]
                            .findViewById(R.id.itemFacName);
                    // The name is decoded only for the label; the row's item keeps the encoded
                    // name that is passed on to ActDevList.
                    facList.itemTexts[i].setText(URLDecoder.decode(item.name));

                    facList.itemViews[i]
                            .setBackgroundDrawable(CommonUtils
                                    .createSelector(
                                            facList,
                                            R.drawable.act_all_item_bg,
                                            R.drawable.act_all_item_bg));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    // A 10 px top margin separates each row from the one above it.
                    layoutParams.topMargin = 10;
                    LinearLayout linearLayout = (LinearLayout) facList
                            .findViewById(R.id.listLayout);
                    linearLayout.addView(facList.itemViews[i], layoutParams);

                    // The listener keeps this row's item, so a click reports that row's
                    // manufacturer.
                    facList.itemViews[i]
                            .setOnClickListener(new FacItemClickListener(

                            facList, item));
                }

                facList.findViewById(R.id.dialog).setVisibility(View.GONE);
                break;
            }
            case 1302: {
                CommonUtils
                        .showToast(facList, facList.getString(R.string.list_error));
                facList.openDownloadList();
                break;
            }
            case 1401: {
                Intent intent = new Intent(facList, ActDevList.class);
                // sortId and sortName were set by FacItemClickListener just before it posted this
                // message.
                intent.putExtra(ActDevList.SORT_ID_EXTRA, facList.sortId);
                intent.putExtra(ActDevList.FACTORY_NAME_EXTRA, facList.sortName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                facList.startActivity(intent);
                // This screen finishes, so ActDevList leaves it by starting ActFacList again
                // instead of going back.
                facList.finish();
                facList.overridePendingTransition(0, 0);
                break;
            }

        }
    }
}
