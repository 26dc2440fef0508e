/*
 * Empty dialog callback handed to the update dialog; neither cancel nor confirm does anything
 * here.
 */
package pj.ishuaji.cheat.tools.setting;

import framework.view.dialog.DialogCallback;

final class SettingCallback implements DialogCallback
{
	final ActSetting setting;

	SettingCallback(ActSetting setting)
	{
		super();
		this.setting = setting;
	}

	@Override
	public final void onCancel()
	{
	}

	@Override
	public final void onConfirm()
	{
	}
}
