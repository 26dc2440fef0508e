/*
 * Events SplashController reports back to the splash activity.
 */
package pj.ishuaji.cheat.splash;

import pj.ishuaji.cheat.data.UpdateInfo;

interface SplashCallbacks {
    void onNoNetwork();

    void postLaunch(final long delayInMills);

    void onUpdateInfo(final UpdateInfo updateInfo);
}
