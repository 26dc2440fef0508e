/*
 * Worker body that ScriptRunner runs on a new thread. It selects the standard or expert flow from
 * the mode flag, attaches a FlashCallbacks listener, and runs the flow synchronously. The execute
 * call is bracketed by ImageManager begin and end calls for the same activity.
 */
package pj.ishuaji.cheat.tools.toolkit;

import framework.flash.FlashOperation;
import framework.flash.RecoveryType;
import framework.image.ImageManager;

class FlashTask implements Runnable {
	
	final ScriptRunner outer;
	final ResetView callback;
	/**
	 * True runs StandardFlash and false runs ExpertFlash; ActFactoryReset sets it to the inverse
	 * of the expert-mode extra.
	 */
	final boolean standardMode;
	final RecoveryType version;

	FlashTask(ScriptRunner outer, boolean standardMode, RecoveryType version, ResetView callback) {
		this.outer = outer;
		this.standardMode = standardMode;
		this.version = version;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImageManager.forActivity(this.outer.activity).begin();

		FlashOperation task;
		if (this.standardMode) {
			task = new StandardFlash(this, this.outer.activity, this.version);
		} else {
			task = new ExpertFlash(this, this.outer.activity, this.version);
		}
		
		// The listener must be attached before execute, otherwise events raised during the run
		// have nowhere to go.
		task.setCallback(new FlashCallbacks(this));
		task.execute();

		ImageManager.forActivity(this.outer.activity).end();
	}
}
