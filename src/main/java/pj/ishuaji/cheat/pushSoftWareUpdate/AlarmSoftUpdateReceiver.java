/*
 * Starts the update check chain when the "pj.ishuaji.cheat.AlarmSoftUpdate" broadcast arrives and
 * ignores every other action. It wraps the application and itself in one UpdateContext, which
 * every later callback shares, and starts an UpdateCheckTask with a new empty list.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.flash.FlashMarker;

public class AlarmSoftUpdateReceiver extends BroadcastReceiver
        implements FlashMarker {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("pj.ishuaji.cheat.AlarmSoftUpdate".equals(intent.getAction())) {
            SoftApplication app = (SoftApplication) context
                    .getApplicationContext();
            UpdateContext updateContext = new UpdateContext(app,
                    this);
            LinkedList apps = new LinkedList();
            new UpdateCheckTask(updateContext, apps).start();
        }
    }
}
