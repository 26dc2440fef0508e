/*
 * Background startup work, run on a new thread from ActSplash.onResume. It attaches the activity,
 * connects the socket client, records the screen size and the previous exit state, and schedules
 * the update and push alarms. It then resolves the device model, sends the startup requests and
 * hands receiver registration to the main thread.
 */
package pj.ishuaji.cheat.splash;

import android.util.DisplayMetrics;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;
import pj.ishuaji.cheat.net.SocketClient;
import pj.ishuaji.cheat.pushMessage.AlarmPushMessageReceiver;
import pj.ishuaji.cheat.pushSoftWareUpdate.BootCompleteReceiver;
import pj.ishuaji.cheat.util.CommonUtils;

final class InitTask implements Runnable {
    final SplashController controller;

    InitTask(SplashController splashController) {
        this.controller = splashController;
    }

	@Override
	public void run() {
        try {
			// Waits 300 ms first; an interrupt only cuts the wait short.
			Thread.sleep(300);
		} catch (InterruptedException e1) {
			
		}
        
        controller.app.attachActivity(controller.activity);
        
        SocketClient.getInstance().connectServer();
        
        PrefSettings.getInstance(controller.activity)
                .markRomUpdateCheckNeeded();
		
        final SoftApplication application = controller.app;
        
		DisplayMetrics metrics = new DisplayMetrics();
		controller.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		application.setDownloadCount(metrics.widthPixels);
		application.setInstallCount(metrics.heightPixels);
		CommonUtils.init(controller.activity);
		SettingStore store = PrefSettings.getInstance(controller.activity);
		// The stored exit-normal flag is consumed here. When it is set, it is reset to false and
		// the app is marked paused; otherwise the app is marked not paused.
		if (store.isExitNormal()) {
			store.setExitNormal(false);
			application.setPaused(true);
		} else {
			application.setPaused(false);
		}
		BootCompleteReceiver.scheduleUpdateAlarm(controller.activity);
		AlarmPushMessageReceiver.scheduleAlarm(controller.activity);
		
		SplashController.saveDeviceModel(controller, null);
		SplashController.requestStartupData(controller);
		controller.activity.runOnUiThread(new ReceiverRegistrar(this));
	}
}
