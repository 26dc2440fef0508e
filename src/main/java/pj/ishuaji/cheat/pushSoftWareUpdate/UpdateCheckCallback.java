/*
 * Handles the reply to socket request 11007 and records how many updates the server lists for the
 * installed apps, showing a notification with that count. Unless the stored ROM update date is
 * today or later, it then sends an HTTP request with code 1028, and UpdateInfoCallback handles the
 * answer.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.flash.FlashMarker;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.HttpRequestThread;

final class UpdateCheckCallback implements StatsCallback {
    final UpdateContext updateContext;

    UpdateCheckCallback(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public final void onStatsResult(String reply) {
        try {
            int resultCode = new JSONObject(reply).getInt("code");
            int pendingCount = 0;
            // Codes 0 and 1 both count as success. The count is the size of the list that
            // AppInfo.parseList builds from the reply, and it goes to notification kind 1. Any
            // other code resets the pending count to 0.
            if ((resultCode == 1) || (resultCode == 0)) {
                pendingCount = AppInfo.parseList(reply, null).size();
                this.updateContext.app.setPendingUpdates(pendingCount);
                this.updateContext.app.showUpdateNotification(1L, pendingCount);
                this.updateContext.app.getPendingUpdates();
            } else {
                this.updateContext.app.setPendingUpdates(0);
            }
        } catch (JSONException e) {
            // A malformed reply only skips the count update; the date check below still runs.
            e.printStackTrace();
        }

        boolean shouldUpdate = false;
        // The formatted date with its dashes removed is read as a long, which is the same form
        // UpdateInfoCallback stores.
        String now = CommonUtils.formatDate(System.currentTimeMillis()).replace("-", "");
        long currTime = Long.parseLong(now);
        long lastUpdateTime = this.updateContext.store
                .getLastRomUpdateTime();
        // Check again at most once per day
        if ((lastUpdateTime == 0L) || (lastUpdateTime < currTime))
            shouldUpdate = true;

        // A stored value of 0 means no date has been recorded yet. UpdateInfoCallback writes the
        // date only when the server offers an update, so after a "no update" answer the request is
        // made again on the next run.
        if (shouldUpdate) {
            HashMap properties = this.updateContext
                    .app.getUploadParams();
            String url = CommonUtils.buildUrl(CommonUtils.UPDATE_CHECK_URL,
                    properties);
            new HttpRequestThread(this.updateContext.app,
                    new UpdateInfoCallback(this.updateContext), url,
                    1028).start();
        } else if (lastUpdateTime >= currTime) {
            // When today's date or a later one is already stored, the update flag is cleared
            // instead of asking again.
            this.updateContext.app.setUpdateFlag(false);
        }
    }
}
