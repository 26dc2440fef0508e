/*
 * Confirmation screen that starts a factory reset. Tapping the reset button asks for root and
 * shows a no-root dialog when root is not held. With root, a flashable config launches
 * ActFactoryReset directly in standard mode. Otherwise an advanced-flash dialog lets the user pick
 * a recovery version, and ResetChoiceHandler then launches it in expert mode. The back buttons,
 * the back icon and the hardware back key all close the screen with no transition animation.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import framework.shell.RootShell;
import framework.view.dialog.FinishOnResumeActivity;
import framework.view.flash.AdvanceFlashConfirmDialog;
import framework.view.flash.AdvanceType;
import framework.view.flash.UnrootDialog;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;

public class ActFactoryResetPrepare extends FinishOnResumeActivity implements
		View.OnClickListener {

	// 返回按钮
	private View backBtn;
	private View backIcon;
	// 恢复出厂设置按钮
	private View factoryResetBtn;

	/**
	 * Passing 0, 0 right after finish suppresses the exit animation; the other screens in this
	 * package close the same way.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View view) {
		if (view == backBtn) {
			finishActivity();
		} else if (view == backIcon) {
			finishActivity();
		} else if (view == factoryResetBtn) {
			// Root is requested first, and isRooted is checked right after, so the outcome of that
			// request decides which branch runs.
			RootShell.requestRoot(this);

			if (!RootShell.isRooted()) {
				new UnrootDialog(this).show();
			} else {
				RecoveryInfo info = SoftApplication.getConfig();
				// A null config is treated like a non-flashable one and falls through to the
				// manual version dialog.
				if (info != null && info.flashable) {
					// Only 2 stays 2; every other recorded version, such as 4, is sent as 3.
					int version = info.recoveryVersion == 2 ? 2 : 3;

					Intent intent = new Intent();
					intent.setClass(this, ActFactoryReset.class);
					intent.setFlags(0x00010000);
					intent.putExtra("_isExpertMode", false);
					intent.putExtra("_recoveryVersion", version);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else {
					AdvanceFlashConfirmDialog dialog = new AdvanceFlashConfirmDialog(
							this, AdvanceType.FACTORYRESET);
					dialog.setListener(new ResetChoiceHandler(this));
					dialog.show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_factoryresetprepare);

		backBtn = findViewById(R.id.act_factoryResetPrepare_backBtn);
		backBtn.setOnClickListener(this);

		backIcon = findViewById(R.id.act_factoryResetPrepare_backIcon);
		backIcon.setOnClickListener(this);

		factoryResetBtn = findViewById(R.id.act_factoryResetPrepare_factoryResetBtn);
		factoryResetBtn.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed here (returns true), so the default handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
