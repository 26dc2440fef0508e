/*
 * Links a detail screen to the network. It checks connectivity, parses screenshot URLs from a
 * detail reply, opens the download screen and sends the comment-list request. Replies come back
 * through a DetailMessageHandler built with this loader, which hands each result to callback, so
 * callback must be set for replies to reach the screen.
 */
package pj.ishuaji.cheat.apkDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import framework.image.DeviceInit;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public final class DetailDataLoader {

    Activity activity;
    DetailCallback callback;
    boolean active = true;

    /**
     * Created during construction with the no-argument Handler constructor, so the loader must be
     * built on a thread that has a Looper, such as the main thread.
     */
    Handler handler = new DetailMessageHandler(this);

    /**
     * Leaves callback null, so this form suits only the parsing and screen helpers.
     */
    public DetailDataLoader(Activity activity) {
        this.activity = activity;
    }

    DetailDataLoader(Activity activity, DetailCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    final boolean hasNetwork() {
        if (!DeviceInit.getInstance(activity).isNetworkAvailable()) {
            CommonUtils.showToast(activity,
                    activity.getString(R.string.act_advice_nointernet));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collects results.jts[i].imgpath in order; an empty jts gives an empty list, while a missing
     * results or jts throws JSONException.
     */
    public static List parseImageUrls(String content) throws JSONException {
        List imgs = new ArrayList();
        JSONArray jsonArr = new JSONObject(content)
                .getJSONObject("results").getJSONArray("jts");
        for (int i = 0; i < jsonArr.length(); i++) {
            String imgUrl = jsonArr.getJSONObject(i).getString(
                    "imgpath");
            imgs.add(imgUrl);
        }
        return imgs;
    }

    final void openDownloadPage() {

        Intent downLoadPage = new Intent(activity, ActDownload.class);
        downLoadPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(downLoadPage);
        // Together with the no-animation flag this removes the transition, and finish closes the
        // detail screen so that Back does not return to it.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public final void requestCommentList(int id, int type, int pageIndex) {
        SoftApplication app = (SoftApplication) activity.getApplication();
        app.getStatParams();
        HashMap params = app.getStatParams();
        params.put("resid", id);
        params.put("type", type);
        params.put("pi", pageIndex);
        String parameter = CommonUtils.encodeParams(params);

        // Code 10011 is the case that DetailMessageHandler routes to onCommentsLoaded.
        PJSocketRequest request = new PJSocketRequest(
                10011, parameter, this.handler);
        app.getCacheManager().send(request);
    }

}
