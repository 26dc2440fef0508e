package pj.ishuaji.cheat.pushSoftWareUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.log.RequestLogger;

/**
 * Stores the font and startpage values from the flash configuration reply.
 */
final class ThemeConfigCallback implements RequestLogger {
    final UpdateContext updateContext;

    ThemeConfigCallback(UpdateContext paramUpdateContext) {
        this.updateContext = paramUpdateContext;
    }

    @Override
    public final void logExchange(int paramInt1, String paramString1,
                                  int paramInt2, String paramString2) {
        if (paramInt1 == 3)
            try {
                JSONObject localJSONObject = new JSONObject(paramString1);
                int i = localJSONObject.getInt("code");
                int j = 0;
                // Other codes leave both stored values unchanged.
                if ((i == 1) || (i == 0)) {
                    JSONObject resultJSON = localJSONObject.getJSONObject("result");
                    j = resultJSON.getInt("font");
                    // i is reused here for startpage, which goes to setLastPosition, while font
                    // goes to setLastCount.
                    i = resultJSON.getInt("startpage");
                    this.updateContext.app.setLastPosition(i);
                    this.updateContext.app.setLastCount(j);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
