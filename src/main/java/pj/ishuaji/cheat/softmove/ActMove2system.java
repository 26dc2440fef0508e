/*
 * Shows a progress screen while a list of apps is moved back to phone storage. It mirrors the SD
 * card screen: onCreate takes and clears the list that SoftApplication holds, binds the views and
 * starts Move2systemStartTask on a new thread, which calls the mover's moveAllToData with this
 * activity as DataMoveListener. Progress, completion and error callbacks are each posted to the UI
 * thread as Move2system Runnables that update this activity's fields directly. Until
 * Move2systemDone runs, only the on-screen back button has a click listener, and the listed
 * hardware keys are swallowed throughout.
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
import framework.appmanager.DataMoveError;
import framework.appmanager.DataMoveListener;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

public class ActMove2system extends Activity implements View.OnClickListener,
		DataMoveListener {

	/**
	 * Error handling and every back control return to the app list through reopenSoftMove.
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
		// Called from the mover's thread; the UI change is queued on the main thread.
		runOnUiThread(new Move2systemDone(this, movedCount));

	}

	@Override
	public final void onMoving(final AppInfo app, final int current,
			final int total) {
		// Move2systemProgress divides current by total to get the bar's percent.
		runOnUiThread(new Move2systemProgress(this, current, total, app));
	}

	@Override
	public final void onError(final DataMoveError storageState) {
		// Move2systemError decides which toast, if any, to show before leaving.
		runOnUiThread(new Move2systemError(this, storageState));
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

		// backButton is wired in onCreate, but btnBack and lv_logo only after Move2systemDone sets
		// this listener on them, so those two do nothing during the move.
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
		setContentView(R.layout.act_softmove_move2system);

		final SoftApplication app = (SoftApplication) this.getApplication();
		// Reading and then nulling the slot makes the selection from ActSoftMove a one-shot
		// hand-over.
		apps = app.getTaskList();
		app.setTaskList(null);

		mover = AppManager.getInstance(this);

		backImageView = (ImageView) this.findViewById(R.id.btnBack);
		backImageView.setVisibility(View.VISIBLE);
		logoImageView = (ImageView) this.findViewById(R.id.lv_logo);
		final TextView txtTitle = (TextView) findViewById(R.id.txtTitlebar);
		txtTitle.setText(this.getString(R.string.actmove2system_title));

		progressingText = (TextView) findViewById(R.id.act_softmove_progressing);
		progressText = (TextView) findViewById(R.id.act_softmove_progressTxt);
		pkgNameText = (TextView) findViewById(R.id.act_softmove_pkgNameTxt);
		tipsText = (TextView) findViewById(R.id.act_softmove_tips);
		progressBar = (ProgressBar) findViewById(R.id.act_softmove_progressBar);
		// Percent scale used by Move2systemProgress.
		progressBar.setMax(100);
		backButton = (Button) findViewById(R.id.act_softmove_backBtn);
		backButton.setOnClickListener(this);

		// Starts in the in-progress panel; the done Runnable switches to the success panel.
		findViewById(R.id.act_softmove_backupingMode).setVisibility(
				View.VISIBLE);

		// The task reads apps and mover from this activity, so both are assigned above before the
		// thread starts.
		final Move2systemStartTask starter = new Move2systemStartTask(this);
		final Thread starterThread = new Thread(starter);
		starterThread.start();
	}

	// Avoid pressing the hardware keys to quit the Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These keys are consumed for the whole life of the screen, not just while moving; other
		// keys go to the default handler.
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
