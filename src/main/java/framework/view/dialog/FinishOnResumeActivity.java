/*
 * Base activity that finishes itself on resume, with no transition animation, whenever the
 * application reports that it was active recently.
 */
package framework.view.dialog;

import android.support.v4.app.FragmentActivity;

import pj.ishuaji.cheat.SoftApplication;

/**
 * onResume时若应用处于对应状态，自动finish
 */
public class FinishOnResumeActivity extends FragmentActivity {

	@Override
	public void onResume() {
		super.onResume();
		if (((SoftApplication) getApplication()).isActiveRecently()) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

}
