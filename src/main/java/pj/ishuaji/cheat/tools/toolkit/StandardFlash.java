/*
 * Standard-mode factory-reset flow that FlashTask selects when standardMode is true; its success
 * hook is empty, so FlashCallbacks handles the outcome.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;

import framework.flash.FactoryResetFlow;
import framework.flash.RecoveryType;

class StandardFlash extends FactoryResetFlow {

	final FlashTask parent;
	
	StandardFlash(FlashTask parent, Activity activity, RecoveryType version) {
		super(activity, version);
		this.parent = parent;
	}

	@Override
	public void onFlashSuccess() {
		
	}
}
