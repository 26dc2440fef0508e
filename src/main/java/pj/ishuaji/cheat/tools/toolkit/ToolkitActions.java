/*
 * Presenter for the toolkit screen that handles reboot requests and navigation for ActToolkit.
 * Each of the three reboot actions first makes sure root is held, asking for it once if needed. It
 * then shows a reboot dialog for the matching mode, or tells the listener to show the no-root
 * dialog. goBack and openResetPrepare close the screen or open the reset confirmation screen, both
 * without transition animation.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.app.Activity;
import android.content.Intent;

import framework.flash.RebootMode;
import framework.shell.RootShell;
import framework.view.flash.RebootDialog;
import pj.ishuaji.cheat.log.RequestCallback;

final class ToolkitActions implements RequestCallback {
	
	private final Activity activity;
	private final RootRequiredHandler listener;

	ToolkitActions(Activity activity,  RootRequiredHandler listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	final void goBack() {
        activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onResponse(int status, String body, int requestCode, String url) {
	}

	final void rebootNormal() {
		// Root is requested only when not already held and then checked a second time, so a
		// granted request goes straight to the dialog.
		boolean success = RootShell.isRooted();
		if (!success) {
			RootShell.requestRoot(activity);
			success = RootShell.isRooted();
		}

		if (!success) {
			listener.showNoRootDialog();
		} else {
			RebootDialog dialog = new RebootDialog(activity, RebootMode.NORMAL);
			dialog.show();
		}
	}
	
	final void rebootRecovery() {
		boolean success = RootShell.isRooted();
		if (!success) {
			RootShell.requestRoot(activity);
			success = RootShell.isRooted();
		}

		if (!success) {
			listener.showNoRootDialog();
		} else {
			RebootDialog dialog = new RebootDialog(activity, RebootMode.RECOVERY);
			dialog.show();
		}		
	}

	final void rebootBootloader() {
		boolean success = RootShell.isRooted();
		if (!success) {
			RootShell.requestRoot(activity);
			success = RootShell.isRooted();
		}

		if (!success) {
			listener.showNoRootDialog();
		} else {
			RebootDialog dialog = new RebootDialog(activity, RebootMode.BOOTLOADER);		
			dialog.show();
		}			
	}

	/**
	 * Opens the confirmation screen without finishing this one, so closing that screen returns
	 * here.
	 */
	final void openResetPrepare() {
		Intent intent = new Intent();
		intent.setClass(activity, ActFactoryResetPrepare.class);
		intent.setFlags(0x00010000);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);		
	}
}
