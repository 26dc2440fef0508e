/*
 * Last step of the update chain: handles the reply to the flash config request that
 * UpdateInfoCallback sends with code 1701. When the status is 3 and the reply code is 0 or 1, the
 * "startpage" value goes to setLastPosition and the "font" value goes to setLastCount. Any other
 * status or code changes nothing, and a malformed reply is only logged.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.log.RequestCallback;

final class ThemeConfigCallback implements RequestCallback {
    final UpdateContext updateContext;

    ThemeConfigCallback(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public final void onResponse(int status, String body,
                                  int requestCode, String url) {
        if (status == 3)
            try {
                JSONObject json = new JSONObject(body);
                int i = json.getInt("code");
                int j = 0;
                if ((i == 1) || (i == 0)) {
                    JSONObject resultJSON = json.getJSONObject("result");
                    j = resultJSON.getInt("font");
                    i = resultJSON.getInt("startpage");
                    this.updateContext.app.setLastPosition(i);
                    this.updateContext.app.setLastCount(j);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
