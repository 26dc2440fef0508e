/*
 * Confirmation dialog shown before flashing, backup, restore or factory reset that also asks which
 * version applies: low, high or unknown. The AdvanceType picks the title hint, and the last choice
 * is restored from private shared preferences. Three check boxes act like radio buttons. On
 * confirm the choice is saved back and mapped to a RecoveryType that is handed to the listener;
 * cancel only dismisses.
 */
package framework.view.flash;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import framework.flash.RecoveryType;
import pj.ishuaji.cheat.R;

/**
 * 刷机、备份、恢复、恢复出厂设置的确认对话框
 */
public final class AdvanceFlashConfirmDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * The three boxes form a single choice; onClick keeps the clicked box checked and clears the
	 * other two.
	 */
	private CheckBox lowVersionCheckBox;
	private CheckBox highVersionCheckBox;
	private CheckBox unknownVersionCheckBox;
	private View confirmButton;
	private View cancelButton;

	/**
	 * Starts as NO_OP so confirm can call it even if setListener is never used.
	 */
	private FlashVersionListener listener = FlashVersionListener.NO_OP;

	public AdvanceFlashConfirmDialog(final Context context,
			final AdvanceType type) {
		super(context, R.style.theme_newPanel);

		this.setContentView(R.layout.dialog_advanceflashconfirm);

		// Each of the four AdvanceType values sets its own hint string below.
		String hint = null;

		switch (type) {
		case BACKUP:
			hint = this.getContext().getString(R.string.advanceBackupConfirmHint);
			break;

		case Flash:
			hint = this.getContext()
					.getString(R.string.advanceFlashConfirmHint);
			break;

		case RESTORE:
			hint = this.getContext().getString(
					R.string.AdvanceRestoreConfirmHint);
			break;

		case FACTORYRESET:
			hint = this.getContext().getString(
					R.string.advanceFactoryResetConfirmHint);
			break;
		}

		((TextView) this.findViewById(R.id.other_advanceFlashDialog_titleView))
				.setText(hint);

		// 读取选择的值
		int selection = this
				.getContext()
				.getApplicationContext()
				.getSharedPreferences("falshVersionPref", Context.MODE_PRIVATE)
				.getInt("flashVersionSelection",
						3); // 默认是未知版本
		
		// Stored values are 1 for low, 2 for high and 3 for unknown, and 3 is the default when
		// nothing has been saved. Any other stored value leaves every box unchecked here.
		if (selection == 1) {
			((CheckBox) this.findViewById(R.id.dialog_advanceFlashConfirm_versionLowCB))
					.setChecked(true);
		} else if (selection == 2) {
			((CheckBox) this.findViewById(R.id.dialog_advanceFlashConfirm_versionHighCB))
					.setChecked(true);
		} else if (selection == 3) {
			((CheckBox) this.findViewById(R.id.dialog_advanceFlashConfirm_versionUnknownCB))
					.setChecked(true);
		}

		// The tips resource must contain the fixed address text; otherwise indexOf returns -1 and
		// setSpan gets a negative start.
		final String tips = this.getContext()
				.getString(R.string.advanceSelectionTips);

		final int index = tips.indexOf("www.ishuaji.cn");
		final int len = "www.ishuaji.cn".length();

		final SpannableString ss = new SpannableString(tips);
		// All three spans cover the same start and end, so the same characters are linked,
		// underlined and colored. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
		// the spans.
		ss.setSpan(new URLSpan("http://www.flashtool.example/"), index, index + len,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), index, index + len,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(-11031553), index, index + len,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		final TextView tipsView = (TextView) this
				.findViewById(R.id.dialog_advanceFlashConfirm_tipsView);
		tipsView.setText(ss);
		// LinkMovementMethod makes the URLSpan respond to taps.
		tipsView.setMovementMethod(LinkMovementMethod.getInstance());

		this.confirmButton = this
				.findViewById(R.id.dialog_advanceFlashConfirm_confirmBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = this
				.findViewById(R.id.dialog_advanceFlashConfirm_cancelBtn);
		this.cancelButton.setOnClickListener(this);

		this.lowVersionCheckBox = (CheckBox) findViewById(R.id.dialog_advanceFlashConfirm_versionLowCB);
		this.lowVersionCheckBox.setOnClickListener(this);
		this.highVersionCheckBox = (CheckBox) findViewById(R.id.dialog_advanceFlashConfirm_versionHighCB);
		this.highVersionCheckBox.setOnClickListener(this);
		this.unknownVersionCheckBox = (CheckBox) findViewById(R.id.dialog_advanceFlashConfirm_versionUnknownCB);
		this.unknownVersionCheckBox.setOnClickListener(this);
	}

	/**
	 * A null listener is ignored, so the previous one, NO_OP at first, stays in place.
	 */
	public final void setListener(final FlashVersionListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public final void onClick(final View v) {
		if (v == this.confirmButton) {
			// Dismisses first, then saves the choice and notifies the listener.
			this.dismiss();

			// 保存选择的值
			int selection = !this.lowVersionCheckBox.isChecked() ? this.highVersionCheckBox
					.isChecked() ? 2 : 3
					: 1;
			// The ternary above gives 1 if low is checked, else 2 if high is checked, else 3; for
			// example, high checked saves 2. commit writes synchronously, so the next dialog reads
			// this value.
			this.getContext()
					.getApplicationContext()
					.getSharedPreferences("falshVersionPref",
							Context.MODE_PRIVATE).edit()
					.putInt("flashVersionSelection", selection).commit();

			// Mapping follows the same order as the stored values: low gives TWO, high gives THREE
			// and anything else gives UNKNOWN.
			RecoveryType type = RecoveryType.UNKNOWN;
			if (this.lowVersionCheckBox.isChecked()) {
				type = RecoveryType.TWO;
			} else if (this.highVersionCheckBox.isChecked()) {
				type = RecoveryType.THREE;
			}

			// Called after dismissal and after the preference has been saved.
			this.listener.onVersionSelected(type);

		} else if (v == this.cancelButton) {
			this.dismiss();
		} else if (v == this.lowVersionCheckBox) {
			// The click has already toggled the box, so isChecked is the new state. If it is now
			// checked, the other two are cleared; if it is now unchecked, it is checked again so a
			// choice remains.
			if (this.lowVersionCheckBox.isChecked()) {
				this.highVersionCheckBox.setChecked(false);
				this.unknownVersionCheckBox.setChecked(false);
			} else {
				this.lowVersionCheckBox.setChecked(true);
			}
		} else if (v == this.highVersionCheckBox) {
			// Same rule for the high box.
			if (this.highVersionCheckBox.isChecked()) {
				this.lowVersionCheckBox.setChecked(false);
				this.unknownVersionCheckBox.setChecked(false);
			} else {
				this.highVersionCheckBox.setChecked(true);
			}
		} else if (v == this.unknownVersionCheckBox) {
			// Same rule for the unknown box.
			if (this.unknownVersionCheckBox.isChecked()) {
				this.lowVersionCheckBox.setChecked(false);
				this.highVersionCheckBox.setChecked(false);
			} else {
				this.unknownVersionCheckBox.setChecked(true);
			}
		}
	}
}
