/*
 * Handles the reply to the 10004 request. The JSON is parsed as an AppDetail and, when that result
 * is non-null, stored with setTaskListener; requestStartupData sends this request only while
 * getTaskListener() is null.
 */
package pj.ishuaji.cheat.splash;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.data.AppDetail;

final class DeviceInfoCallback implements StatsCallback {
    final SplashController controller;

    DeviceInfoCallback(SplashController splashController) {
        this.controller = splashController;
    }

    @Override
    public final void onStatsResult(String json) {
        AppDetail appDetail = AppDetail.parse(json);
        if (appDetail != null) {
            controller.app.setTaskListener(appDetail);
        }
    }
}
