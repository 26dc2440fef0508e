/*
 * Registers the controller's ConnectivityReceiver for CONNECTIVITY_CHANGE on the main thread after
 * InitTask ends. The null check keeps repeated InitTask runs from registering a second receiver,
 * and controller.clear unregisters it.
 */
package pj.ishuaji.cheat.splash;

import android.content.IntentFilter;

final class ReceiverRegistrar implements Runnable {
    final InitTask task;
    ReceiverRegistrar(InitTask initTask) {
        this.task = initTask;
    }

    @Override
    public final void run() {
        SplashController splashController = task.controller;
        if (splashController.receiver == null) {
            splashController.receiver = new ConnectivityReceiver(splashController);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            splashController.activity.registerReceiver(splashController.receiver, intentFilter);
        }
    }
}
