/*
 * Handles the reply to the 120001 request. The JSON is parsed as RecoveryInfo, which is kept on
 * the application only when it is non-null and flashable, and is then passed to saveDeviceModel.
 */
package pj.ishuaji.cheat.splash;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;

final class PublicDataCallback implements StatsCallback {
	final SplashController controller;
	PublicDataCallback(SplashController splashController) {
		this.controller = splashController;
	}
	
	@Override
	public void onStatsResult(String jsonString) {
		RecoveryInfo recoveryInfo = RecoveryInfo.parse(jsonString);
		if (recoveryInfo!=null && recoveryInfo.flashable) {
			SoftApplication.setRecoveryInfo(recoveryInfo);
		}
		SplashController.saveDeviceModel(controller, recoveryInfo);
	}
}
