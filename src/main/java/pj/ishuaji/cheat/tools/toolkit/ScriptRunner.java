/*
 * Holds the activity the flash flow needs and starts each flash on its own new thread; its network
 * response callback does nothing.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;

import framework.flash.RecoveryType;
import pj.ishuaji.cheat.log.RequestCallback;

class ScriptRunner implements RequestCallback {

	final Activity activity;

	ScriptRunner(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body, int requestCode, String url) {
	}

	final void runFlash(ResetView view, RecoveryType version,
			boolean standardMode) {
		// Each call starts a separate thread with no handle kept, so calling it twice would run
		// two flashes at once.
		new Thread(new FlashTask(this, standardMode, version, view)).start();
	}
}
