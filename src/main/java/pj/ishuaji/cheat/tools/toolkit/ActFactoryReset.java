/*
 * Runs the factory-reset flash on a background thread and shows its status on screen. onCreate
 * reads two extras from the launching intent and hands them to a ScriptRunner, which starts the
 * worker. The worker reports back through the ResetView methods. Each method wraps its view change
 * in a small Runnable and posts it with runOnUiThread, because views may only be changed on the UI
 * thread. The root, network and reboot failure callbacks close this screen and show a message
 * instead.
 */
package pj.ishuaji.cheat.tools.toolkit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import framework.flash.RecoveryType;
import framework.view.dialog.FinishOnResumeActivity;
import pj.ishuaji.cheat.R;

public class ActFactoryReset extends FinishOnResumeActivity implements
		ResetView {

	/**
	 * Created in onCreate and kept for the life of the screen; it holds this activity so the
	 * worker can reach a Context.
	 */
	private ScriptRunner runner;

	@Override
	public void showExecuting() {
		runOnUiThread(new ShowExecutingStatus(this));
	}

	@Override
	public void updateProgress(int progress) {
		// The view lookup runs on whichever thread calls this method; only the setProgress call is
		// posted to the UI thread.
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.act_factoryReset_progressBar);
		runOnUiThread(new UpdateProgress(this, progressBar, progress));
	}

	@Override
	public void showDownloading() {
		TextView progressTxt = (TextView) findViewById(R.id.act_factoryReset_progressTxt);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.act_factoryReset_progressBar);
		runOnUiThread(new ShowDownloadingStatus(this, progressTxt, progressBar));
	}

	@Override
	public void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.act_factoryReset_progressBar);
		runOnUiThread(new HideProgress(this, progressBar));
	}

	@Override
	public void showRootFailure() {
		runOnUiThread(new ShowRootFailure(this));
	}

	@Override
	public void showNetError() {
		runOnUiThread(new ShowNetError(this));
	}

	@Override
	public void showRebooting() {
		runOnUiThread(new ShowRebooting(this));
	}

	@Override
	public void showRebootFailure() {
		runOnUiThread(new ShowRebootFailure(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_factoryreset);
		// The runner must exist before runFlash below, which starts the worker thread as soon as
		// the layout is set.
		this.runner = new ScriptRunner(this);
		Intent intent = getIntent();
		boolean expertMode = intent.getBooleanExtra("_isExpertMode", false);
		// A missing version extra defaults to 3, and any value except 2 maps to THREE, so 2 gives
		// TWO while 3 or 5 give THREE.
		int version = intent.getIntExtra("_recoveryVersion", 3);
		RecoveryType recoveryVersion = version == 2 ? RecoveryType.TWO
				: RecoveryType.THREE;
		// The expert flag is inverted into standardMode, so a missing or false extra runs the
		// standard flow.
		runner.runFlash(this, recoveryVersion, !expertMode);
	}

}
