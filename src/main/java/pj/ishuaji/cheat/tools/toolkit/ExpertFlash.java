/*
 * Expert-mode factory-reset flow that FlashTask creates when standardMode is false; onFlashSuccess
 * adds nothing, and results reach the screen through the FlashCallbacks listener that FlashTask
 * attaches.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;

import framework.flash.ExpertFactoryResetFlow;
import framework.flash.RecoveryType;

class ExpertFlash extends ExpertFactoryResetFlow {

	final FlashTask parent;
	
	ExpertFlash(FlashTask parent, Activity activity, RecoveryType version) {
		super(activity, version);
		this.parent = parent;
	}

	@Override
	public void onFlashSuccess() {
		
	}
}
