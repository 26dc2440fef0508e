/*
 * Builds and sends the installed-app update request on its own thread. Each AppInfo in the task's
 * list becomes a {"pkg", "version"} object in a JSON array. The array is added to the stat params
 * as "uplist", the params are encoded, and they are sent as socket request 11007, whose reply goes
 * to UpdateCheckCallback.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.net.SocketClient;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

final class UpdateCheckThread extends Thread {
    final UpdateCheckTask task;

    UpdateCheckThread(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UpdateContext updateContext = this.task.context;
        LinkedList apps = this.task.list;
        HashMap params = updateContext.app.getStatParams();
        JSONArray uplist = new JSONArray();
        for (int i = 0; i < apps.size(); i++) {
            JSONObject entry = new JSONObject();
            try {
                entry.put("pkg",
                        ((AppInfo) apps.get(i)).packageName);
                // versionCode is sent as a string, so an app with versionCode 12 gives
                // "version":"12". An entry whose put fails is logged and left out of the array.
                entry.put("version", String.valueOf(
                        ((AppInfo) apps.get(i)).versionCode));
                uplist.put(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("uplist", uplist);
        String query = CommonUtils.encodeParams(params);
        PJSocketRequest request = new PJSocketRequest(11007, query,
                new UpdateCheckCallback(updateContext));
        SocketClient.getInstance().send(request);
    }
}
