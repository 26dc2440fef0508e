/*
 * Stand-in for Apache Cordova's DroidGap activity, which no registry serves in a version that
 * still has it: a WebView page with an optional splash image. Only the members that the app calls.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class DroidGap extends Activity {
	protected WebView appView;
	private int splashscreen;
	private Dialog splashDialog;

	/** "splashscreen" takes the drawable shown while the page waits to load. */
	public void setIntegerProperty(String name, int value) {
		if ("splashscreen".equals(name))
			splashscreen = value;
	}

	/** Shows the splash for time ms, then loads the url. */
	public void loadUrl(final String url, int time) {
		if (appView == null) {
			appView = new WebView(this);
			appView.getSettings().setJavaScriptEnabled(true);
			appView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					DroidGap.this.onReceivedError(errorCode, description, failingUrl);
				}
			});
			setContentView(appView);
		}
		if (splashscreen != 0) {
			ImageView splash = new ImageView(this);
			splash.setImageResource(splashscreen);
			splash.setScaleType(ImageView.ScaleType.FIT_XY);
			splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			splashDialog.setContentView(splash);
			splashDialog.show();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				removeSplashScreen();
				if (!isFinishing())
					appView.loadUrl(url);
			}
		}, time);
	}

	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing())
			splashDialog.dismiss();
		splashDialog = null;
	}

	/** Called when the page fails to load. */
	public void onReceivedError(int errorCode, String description, String failingUrl) {
	}
}
