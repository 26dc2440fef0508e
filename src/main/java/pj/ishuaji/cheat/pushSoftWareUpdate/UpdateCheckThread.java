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

/**
 * Sends the task's app list to the server off the calling thread. The reply goes to
 * UpdateCheckCallback.
 */
final class UpdateCheckThread extends Thread {
    final UpdateCheckTask task;

    UpdateCheckThread(UpdateCheckTask paramUpdateCheckTask) {
        this.task = paramUpdateCheckTask;
    }

    @Override
    public final void run() {
        UpdateContext localUpdateContext = this.task.context;
        LinkedList localLinkedList = this.task.list;
        HashMap localHashMap = localUpdateContext.app.getStatParams();
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < localLinkedList.size(); i++) {
            JSONObject emptyJSON = new JSONObject();
            try {
                // Each app becomes {"pkg": packageName, "version": versionCode as a string}. An
                // entry that fails to build is skipped and the rest are still sent.
                emptyJSON.put("pkg",
                        ((AppInfo) localLinkedList.get(i)).packageName);
                emptyJSON.put("version", String.valueOf(
                        ((AppInfo) localLinkedList.get(i)).versionCode));
                localJSONArray.put(emptyJSON);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }

        // An empty list still sends an empty "uplist" array.
        localHashMap.put("uplist", localJSONArray);
        String str = CommonUtils.encodeParams(localHashMap);
        PJSocketRequest localPJSocketRequest = new PJSocketRequest(11007, str,
                new UpdateCheckCallback(localUpdateContext));
        SocketClient.getInstance().send(localPJSocketRequest);
    }
}
