/*
 * Shows a progress screen while a list of apps is moved to the SD card on a background thread.
 * onCreate takes the app list held by SoftApplication, clears it there, binds the views and starts
 * a MoveStartTask thread. That thread hands the list to the AppManagerApi mover, with this
 * activity as the listener. The mover's callbacks are each wrapped in a Runnable (progress, done
 * or error) and posted with runOnUiThread, and those Runnables write straight into this activity's
 * package-visible view fields. Hardware keys are swallowed here, and the back and logo icons only
 * get click handling once the done Runnable runs.
 */
package pj.ishuaji.cheat.softmove;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import framework.appmanager.AppInfo;
import framework.appmanager.AppManager;
import framework.appmanager.AppManagerApi;
import framework.appmanager.SdMoveError;
import framework.appmanager.SdMoveListener;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

public class ActMove2sdcard extends Activity implements View.OnClickListener,
		SdMoveListener {

	/**
	 * Both the error path and every back control leave this screen through reopenSoftMove on this
	 * navigator.
	 */
	SoftMoveNavigator controller = new SoftMoveNavigator(this);

	// apps to move, handed over through SoftApplication
	List apps;

	TextView progressingText, progressText, pkgNameText;
	TextView tipsText;
	Button backButton;
	ImageView backImageView, logoImageView;
	ProgressBar progressBar;
	AppManagerApi mover;

	@Override
	public final void onFinished(final int movedCount) {
		// The mover calls back from the starter thread, so view work is posted to the UI thread
		// rather than done here.
		runOnUiThread(new Move2sdcardDone(this, movedCount));

	}

	@Override
	public final void onMoving(final AppInfo app, final int current,
			final int total) {
		// current and total go through unchanged; Move2sdcardProgress turns them into a percent
		// for a bar whose max is 100.
		runOnUiThread(new Move2sdcardProgress(this, current, total, app));
	}

	@Override
	public final void onError(final SdMoveError storageState) {
		runOnUiThread(new Move2sdcardError(this, storageState));
	}

	/**
	 * Window type that lets the activity receive the home key
	 */
	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {

		// All three ids lead to the same place. btnBack and lv_logo only reach this method after
		// Move2sdcardDone registers the listener on them, while backButton is registered in
		// onCreate.
		if (view.getId() == R.id.btnBack) {
			controller.reopenSoftMove();
		}

		if (view.getId() == R.id.lv_logo) {
			controller.reopenSoftMove();
		}

		if (view.getId() == R.id.act_softmove_backBtn) {
			controller.reopenSoftMove();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_softmove_move2sdcard);

		final SoftApplication app = (SoftApplication) this.getApplication();
		// The shared slot is cleared right after reading, so the list handed over by ActSoftMove
		// is consumed once.
		apps = app.getTaskList();
		app.setTaskList(null);

		mover = AppManager.getInstance(this);

		backImageView = (ImageView) this.findViewById(R.id.btnBack);
		backImageView.setVisibility(View.VISIBLE);
		logoImageView = (ImageView) this.findViewById(R.id.lv_logo);
		final TextView txtTitle = (TextView) findViewById(R.id.txtTitlebar);
		txtTitle.setText(this.getString(R.string.actmove2sdcard_title));

		progressingText = (TextView) findViewById(R.id.act_softmove_progressing);
		progressText = (TextView) findViewById(R.id.act_softmove_progressTxt);
		pkgNameText = (TextView) findViewById(R.id.act_softmove_pkgNameTxt);
		tipsText = (TextView) findViewById(R.id.act_softmove_tips);
		progressBar = (ProgressBar) findViewById(R.id.act_softmove_progressBar);
		// Matches the whole-number percent (0 to 100) computed in Move2sdcardProgress.
		progressBar.setMax(100);
		backButton = (Button) findViewById(R.id.act_softmove_backBtn);
		backButton.setOnClickListener(this);

		// In-progress panel; Move2sdcardDone later hides it and shows the success panel.
		findViewById(R.id.act_softmove_backupingMode).setVisibility(
				View.VISIBLE);

		// apps and mover must be set before this thread starts, because MoveStartTask reads both
		// fields from the activity.
		final MoveStartTask starter = new MoveStartTask(this);
		final Thread starterThread = new Thread(starter);
		starterThread.start();
	}

	// Avoid pressing the hardware keys to quit the Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys both during and after the move, which leaves the
		// on-screen back controls as the way out. Any other key falls through to the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

}
