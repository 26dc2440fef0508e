package pj.ishuaji.cheat.pushSoftWareUpdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.flash.FlashMarker;

/**
 * Starts an update check each time the daily update alarm fires.
 */
public class AlarmSoftUpdateReceiver extends BroadcastReceiver
        implements FlashMarker {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        if ("pj.ishuaji.cheat.AlarmSoftUpdate".equals(paramIntent.getAction())) {
            SoftApplication Application = (SoftApplication) paramContext
                    .getApplicationContext();
            UpdateContext localUpdateContext = new UpdateContext(Application,
                    this);
            // The task starts from an empty app list.
            LinkedList localLinkedList = new LinkedList();
            new UpdateCheckTask(localUpdateContext, localLinkedList).start();
        }
    }
}
