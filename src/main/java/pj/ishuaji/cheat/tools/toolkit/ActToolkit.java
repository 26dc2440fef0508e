/*
 * Menu screen for the reboot and factory-reset tools. Every button click is forwarded to a
 * ToolkitActions presenter, which handles the root checks, reboot dialogs and navigation. The
 * presenter calls back through RootRequiredHandler when root is missing, and this activity answers
 * by showing the no-root dialog. The presenter is built at the end of onCreate, so clicks go to it
 * only after the layout and listeners are set up.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import framework.view.dialog.FinishOnResumeActivity;
import framework.view.flash.UnrootDialog;
import pj.ishuaji.cheat.R;

public class ActToolkit extends FinishOnResumeActivity implements
		View.OnClickListener, RootRequiredHandler {

	// 返回按钮
	private View backBtn;

	// 返回图标
	private View backIcon;

	// 普通重启
	private View rebootNormalBtn;
	// Recovery重启
	private View rebootRecoveryBtn;
	// Bootloader重启
	private View rebootBootloaderBtn;

	// 恢复出厂设置按钮
	private View factoryResetBtn;

	/**
	 * Built last in onCreate with this activity as both its Context and its no-root handler.
	 */
	private ToolkitActions presenter;

	@Override
	public void showNoRootDialog() {
		new UnrootDialog(this).show();
	}

	@Override
	public void onClick(View view) {
		if (view == rebootNormalBtn) {
			presenter.rebootNormal();
		} else if (view == rebootRecoveryBtn) {
			presenter.rebootRecovery();
		} else if (view == rebootBootloaderBtn) {
			presenter.rebootBootloader();
		} else if (view == backBtn) {
			presenter.goBack();
		} else if (view == backIcon) {
			presenter.goBack();
		} else if (view == factoryResetBtn) {
			presenter.openResetPrepare();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_toolkit);

		backBtn = findViewById(R.id.act_toolkit_backBtn);
		backBtn.setOnClickListener(this);

		backIcon = findViewById(R.id.act_toolkit_backIcon);
		backIcon.setOnClickListener(this);

		rebootNormalBtn = findViewById(R.id.act_toolkit_rebootNormalBtn);
		rebootNormalBtn.setOnClickListener(this);

		rebootRecoveryBtn = findViewById(R.id.act_toolkit_rebootRecoveryBtn);
		rebootRecoveryBtn.setOnClickListener(this);

		rebootBootloaderBtn = findViewById(R.id.act_toolkit_rebootBootloaderBtn);
		rebootBootloaderBtn.setOnClickListener(this);

		factoryResetBtn = findViewById(R.id.act_toolkit_factoryResetBtn);
		factoryResetBtn.setOnClickListener(this);

		// Created after all listeners are registered; a click before this line would find
		// presenter still null.
		presenter = new ToolkitActions(this, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the prepare screen, this does not consume the back key: goBack finishes the
		// activity and the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			presenter.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
