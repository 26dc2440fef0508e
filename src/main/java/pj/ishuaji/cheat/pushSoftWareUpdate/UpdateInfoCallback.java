/*
 * Handles the ROM update info reply. It sets the update flag and stored date from that reply, then
 * requests the flash config, whose reply goes to ThemeConfigCallback. Only a status of 3 is
 * handled; any other status ends the chain here.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.log.RequestCallback;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.HttpRequestThread;

final class UpdateInfoCallback implements RequestCallback {
    final UpdateContext updateContext;

    UpdateInfoCallback(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public final void onResponse(int status, String body,
                                  int requestCode, String url) {
        if (status == 3)
            try {
                JSONObject json = new JSONObject(body);
                int i = json.getInt("code");
                boolean isUpdate = false;
                // "update" is read only for codes 0 and 1; for other codes the flag is set to
                // false and the config request still goes out. If the key is missing, the
                // JSONException skips everything after it, including that request.
                if (((i == 1) || (i == 0)) && json.getInt("update") == 1) {
                    long currTime = Long.parseLong(CommonUtils.formatDate(System.currentTimeMillis()).replace("-", ""));
                    // UpdateCheckCallback compares against this date, so update info is not
                    // requested again until a later date.
                    this.updateContext.store.setLastRomUpdateTime(currTime);
                    isUpdate = true;
                }
                this.updateContext.app.setUpdateFlag(isUpdate);
                if (isUpdate)
                    this.updateContext.app.showUpdateNotification(2L, 0);
                HashMap properties = this.updateContext.app.getBaseParams();
                // The "width" and "high" parameters carry the download count and the install count
                // as strings.
                properties.put("width", String.valueOf(this.updateContext.app
                        .getDownloadCount()));
                properties.put("high", String.valueOf(this.updateContext.app
                        .getInstallCount()));
                String str = CommonUtils.buildUrl(CommonUtils.FLASH_CONFIG_URL, properties);
                new HttpRequestThread(this.updateContext.app,
                        new ThemeConfigCallback(this.updateContext), str, 1701).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
