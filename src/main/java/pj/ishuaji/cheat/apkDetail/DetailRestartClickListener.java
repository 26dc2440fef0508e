/*
 * Reopens the detail screen for a given resource on click, passing id, type and icon URL as extras
 * and finishing the current screen without a transition animation.
 */
package pj.ishuaji.cheat.apkDetail;

import android.content.Intent;
import android.view.View;

final class DetailRestartClickListener implements View.OnClickListener {

    final ActSoftAndGameDetail detail;
    final int type;
    final long softId;
    final String iconUrl;

    DetailRestartClickListener(ActSoftAndGameDetail detail, long softId, int type, String iconUrl) {
        this.detail = detail;
        this.softId = softId;
        this.type = type;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void onClick(View v) {
        Intent detailIntent = new Intent();
        detailIntent.setClass(detail, ActSoftAndGameDetail.class);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // softId is a long, so the extra is stored as a long and must be read with getLongExtra.
        detailIntent.putExtra("id", softId);
        detailIntent.putExtra("type", type);
        detailIntent.putExtra("iconUrl", iconUrl);
        detail.startActivity(detailIntent);
        detail.finish();
        detail.overridePendingTransition(0, 0);
    }

}
