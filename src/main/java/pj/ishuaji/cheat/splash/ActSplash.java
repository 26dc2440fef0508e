/*
 * Shows the splash screen with the app's version name and drives startup through a
 * SplashController that it creates with itself as the callbacks. Each onResume starts an InitTask
 * on a new thread. The controller reports back through onNoNetwork, onUpdateInfo or postLaunch,
 * and this activity moves each of these onto the main thread. On destroy it raises update
 * notifications from the application's state and unregisters the controller's receiver.
 */
package pj.ishuaji.cheat.splash;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.UpdateInfo;

public class ActSplash extends Activity implements SplashCallbacks {

	/**
	 * Package-private so DelayedLaunch, NoNetworkDialogTask and UpdateDialogTask can reach the
	 * controller.
	 */
	SplashController controller;
	private SoftApplication app;
	
	/**
	 * Builds "v" plus the package's versionName; if the lookup throws NameNotFoundException the
	 * label stays "unknown".
	 */
	private String getVersionLabel(){
		String versionCode = "unknown";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = "v" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionCode;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (SoftApplication) getApplication();
		app.setActiveState(false);
		
		controller = new SplashController(this, this);
		
		View layout = getLayoutInflater().inflate(R.layout.l_act_splash,
				null);
		TextView versionCodeView = (TextView) layout
				.findViewById(R.id.act_splash_versionCodeView);
		versionCodeView.setText(getVersionLabel());
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from Wi-Fi settings. The busy flag stops a
		// second round of requests while one is pending, and ReceiverRegistrar registers the
		// receiver only once.
		new Thread(new InitTask(controller)).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Up to two notifications can be raised: one carrying the pending count when it is above
		// zero, and one when the update flag is set.
		int pendingUpdates = app.getPendingUpdates();
		if (pendingUpdates>0) {
			app.showUpdateNotification(1L, pendingUpdates);
		}
		if (app.isUpdateFlag()) {
			app.showUpdateNotification(0L, 0);
		}
		controller.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash screen cannot be left with it while startup runs; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onUpdateInfo(final UpdateInfo updateInfo) {
		// Callbacks may arrive off the main thread, so the dialog is built on the UI thread.
		runOnUiThread(new UpdateDialogTask(this, updateInfo));
	}

	@Override
	public final void onNoNetwork() {
		runOnUiThread(new NoNetworkDialogTask(this));
	}

	@Override
	public final void postLaunch(long delay) {
		// Runs DelayedLaunch on the main looper after delay milliseconds. StartupDataCallback
		// passes 0, while UpdateDialogTask and UpdateDialogListener pass 500.
		new Handler(getMainLooper()).postDelayed(new DelayedLaunch(this),
				delay);
	}

}
