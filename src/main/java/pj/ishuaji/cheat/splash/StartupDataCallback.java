/*
 * Handles the reply to the 40002 request. When it parses as UpdateInfo and needsUpdate is true,
 * the activity gets the update info; otherwise the next screen launches at once. In both cases
 * busy is cleared.
 */
package pj.ishuaji.cheat.splash;

import framework.download2.StatsCallback;
import pj.ishuaji.cheat.data.UpdateInfo;

final class StartupDataCallback implements StatsCallback {
    final SplashController controller;

    StartupDataCallback(SplashController splashController) {
        this.controller = splashController;
    }

    @Override
    public final void onStatsResult(String response) {
        UpdateInfo updateInfo = UpdateInfo.parse(response);
        if (updateInfo != null && updateInfo.needsUpdate(controller.activity)) {
            controller.callbacks.onUpdateInfo(updateInfo);
        } else {
            controller.callbacks.postLaunch(0);
        }
        controller.busy = false;
    }
}
