/*
 * Polls a server for push messages on a repeating alarm and shows each one as a notification.
 * scheduleAlarm arms the alarm. When it fires, onReceive checks the action and the user's push
 * setting, stores the context, and sends socket request 10013 carrying the last seen message id.
 * The reply reaches PushMessageHandler, which calls showPushMessages. That method raises the
 * notifications and saves the highest id in a preferences file, which getLastId reads back for the
 * next request.
 */
package pj.ishuaji.cheat.pushMessage;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.net.SocketClient;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public class AlarmPushMessageReceiver extends BroadcastReceiver {
    /**
     * Preferences file shared by getLastId and showPushMessages; its "id" key holds the highest
     * message id seen so far.
     */
    private static final String prefsName = "PushSharedPreFerencesName";
    /**
     * Set in onReceive before the request is sent, and read by PushMessageHandler when the reply
     * arrives; it stays null until this instance has handled a matching broadcast.
     */
    Context context = null;
    /**
     * Created together with the receiver, so the Handler's no-argument constructor binds it to the
     * looper of the thread that constructs the receiver.
     */
    private Handler handler = new PushMessageHandler(this);

    public static void scheduleAlarm(Context context) {
        // 60 * 60 * 3000 ms is 10,800,000 ms, so the alarm repeats every three hours.
        long intervalTime = 60 * 60 * 3000;
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intentToFire = new Intent("pj.ishuaji.cheat.pushMessage");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action before this one is
        // created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentToFire,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The first run comes 30 * 60 * 1000 ms (30 minutes) after scheduling, and RTC_WAKEUP
        // wakes the device to deliver it.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + 30 * 60 * 1000, intervalTime, pendingIntent);
    }

    // Shows one notification per pushed message and remembers the highest message id
    static void showPushMessages(String result, Context context) {
        try {
            JSONObject reply = new JSONObject(result);
            // Any code other than 0 leaves both the notifications and the stored id untouched.
            if (reply.getInt("code") == 0) {
                JSONArray messages = reply.getJSONArray("results");
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService("notification");
                // Starting from the stored id keeps the saved value from ever decreasing: with 5
                // stored and message ids 3 and 8, lastId ends at 8; with ids 2 and 4 it stays 5.
                int lastId = getLastId(context);
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject message = messages.getJSONObject(j);
                    int id = message.getInt("id");
                    String title = message.getString("title");
                    String content = message.getString("content");
                    String url = message.getString("url");
                    lastId = (id > lastId) ? id : lastId;
                    Notification notification = new Notification(R.drawable.act_all_icon, title,
                            System.currentTimeMillis());

                    // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Tapping the notification opens the message's url with ACTION_VIEW.
                    PendingIntent pi = PendingIntent.getActivity(context, 0,
                            intent, 0);
                    notification.setLatestEventInfo(context, title, content, pi);
                    // The message id is used as the notification id, so a message whose id is
                    // already showing replaces that notification instead of adding a second one.
                    notificationManager.notify(id, notification);

                }
                // The id is saved only after the whole loop finishes; if any message lacks a
                // field, the JSONException skips this save, but notifications raised before it
                // stay shown.
                SharedPreferences sp = context.getSharedPreferences(
                        prefsName, 0);
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("id", lastId);
                spe.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static int getLastId(Context context) {

        // Returns 0 when nothing has been stored yet, and that 0 is what the first request sends.
        int id = 0;
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        if (null != sp) {
            id = sp.getInt("id", 0);
        }
        return id;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the action and the push setting must match; otherwise the broadcast is ignored and
        // no request is sent.
        if ("pj.ishuaji.cheat.pushMessage".equals(intent.getAction())
                && PrefSettings.getInstance(context).isReceivePushMessage()) {
            this.context = context;

            SoftApplication Application = (SoftApplication) context
                    .getApplicationContext();
            // The stat params get "id" set to the highest message id shown so far before they are
            // encoded.
            HashMap param = Application.getStatParams();
            param.put("id", getLastId(context));
            String content = CommonUtils.encodeParams(param);
            PJSocketRequest mExchange = new PJSocketRequest(
                    10013, content, handler);

            // The reply is delivered to handler, which passes it on to showPushMessages.
            SocketClient.getInstance().sendWhenOnline(context,
                    mExchange);
        }
    }
}
