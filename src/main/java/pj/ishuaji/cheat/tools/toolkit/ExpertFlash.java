package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;

import framework.flash.FactoryResetFlow;
import framework.flash.RecoveryType;

class ExpertFlash extends FactoryResetFlow {

	final FlashTask parent;
	
	ExpertFlash(FlashTask parent, Activity activity, RecoveryType version) {
		super(activity, version);
		this.parent = parent;
	}

	@Override
	public void onFlashSuccess() {
		
	}
}
