/*
 * Listener for the advanced-flash dialog that launches the reset screen in expert mode with the
 * recovery version the user picked.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.content.Intent;

import framework.flash.RecoveryType;
import framework.view.flash.FlashVersionListener;

class ResetChoiceHandler implements FlashVersionListener {
	
	final ActFactoryResetPrepare activity;
	
	ResetChoiceHandler(ActFactoryResetPrepare activity) {
		this.activity = activity;
	}

	@Override
	public void onVersionSelected(RecoveryType recoveryVersion) {
		// Only TWO maps to 2; any other choice is sent as 3, matching how ActFactoryReset reads
		// the extra back.
		int version = recoveryVersion == RecoveryType.TWO ? 2 : 3;
		Intent intent = new Intent();
		intent.setClass(this.activity, ActFactoryReset.class);
		intent.setFlags(0x00010000);
		// Expert mode makes ActFactoryReset run the expert flow, because that screen inverts this
		// flag into standardMode.
		intent.putExtra("_isExpertMode", true);
		intent.putExtra("_recoveryVersion", version);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(0, 0);
	}
}
