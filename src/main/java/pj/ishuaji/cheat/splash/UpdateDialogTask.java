/*
 * Runs on the UI thread with the update info from StartupDataCallback. An important update
 * replaces any shown UpdateDialog with a new one holding the text and download URL, and the launch
 * then waits on that dialog's cancel callback. Otherwise a short message is shown and the next
 * screen follows after 500 ms.
 */
package pj.ishuaji.cheat.splash;

import framework.view.UpdateDialog;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.data.UpdateInfo;
import pj.ishuaji.cheat.util.CommonUtils;

final class UpdateDialogTask implements Runnable {
    final UpdateInfo updateInfo;
    final ActSplash splash;

    UpdateDialogTask(ActSplash activity, final UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        this.splash = activity;
    }

    @Override
    public void run() {
        // Only important == 1 shows the blocking UpdateDialog. Any other value shows the
        // has_updated message and goes on to the next screen.
        if (updateInfo.important == 1) {
        	SplashController splashController = splash.controller;
        	// Dismissing first keeps at most one update dialog on screen when a new reply arrives.
        	if (splashController.updateDialog != null) {
        		splashController.updateDialog.dismiss();
        	}
        	splashController.updateDialog = new UpdateDialog(splashController.activity,
        			updateInfo.text, updateInfo.downUrl, new UpdateDialogListener(splashController));
        	splashController.updateDialog.show();
        	
        } else {
        	CommonUtils.showMessage(splash, splash.getString(R.string.has_updated));
        	splash.postLaunch(500);
        }
    }
}
