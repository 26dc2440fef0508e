/*
 * Handles the reply to the 10014 request. The response is parsed as an AppSummary and, when that
 * result is non-null, stored with setListener; requestStartupData sends this request only while
 * getListener() is null.
 */
package pj.ishuaji.cheat.splash;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.data.AppSummary;

final class RemoteSettingCallback implements StatsCallback {
    final SplashController controller;

    RemoteSettingCallback(SplashController splashController) {
        this.controller = splashController;
    }

    @Override
    public final void onStatsResult(String response) {
        AppSummary appSummary = AppSummary.parse(response);
        if (appSummary != null) {
            controller.app.setListener(appSummary);
        }
    }
}
