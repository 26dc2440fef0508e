/*
 * Receives the reply to the push message request and hands its "result" string to
 * showPushMessages, using the context the owning receiver stored in onReceive; a what of -1 is
 * skipped.
 */
package pj.ishuaji.cheat.pushMessage;

import android.os.Handler;
import android.os.Message;

final class PushMessageHandler extends Handler {
    final AlarmPushMessageReceiver receiver;

    PushMessageHandler(AlarmPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != -1) {
            String result = msg.getData().getString("result");
            AlarmPushMessageReceiver.showPushMessages(result, this.receiver.context);
        }
    }
}
