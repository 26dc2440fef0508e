package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;

import framework.flash.RecoveryType;
import pj.ishuaji.cheat.log.RequestLogger;

class ScriptRunner implements RequestLogger {

	final Activity activity;

	ScriptRunner(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void logExchange(int level, String tag, int status, String message) {
	}

	final void runFlash(ResetView view, RecoveryType version,
			boolean mode) {
		new Thread(new FlashTask(this, mode, version, view)).start();
	}
}
