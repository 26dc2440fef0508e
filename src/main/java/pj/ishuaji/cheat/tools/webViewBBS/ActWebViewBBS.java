/*
 * Hosts the forum page in a Cordova web view with a splash image, enables cookies, and sends
 * downloads to another app through BbsDownloadListener. The back key closes the activity instead
 * of stepping back through page history, and a load error closes it and shows the error text.
 */
package pj.ishuaji.cheat.tools.webViewBBS;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import org.apache.cordova.DroidGap;

import pj.ishuaji.cheat.R;

public class ActWebViewBBS extends DroidGap {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setIntegerProperty("splashscreen", R.drawable.splash_bg);
		super.loadUrl("https://forum.bbs.example/?t=2", 3000);
		
		// 首先启动Cookies的处理数据类
		CookieSyncManager.createInstance(this);
		// 允许接收Cookie
		CookieManager.getInstance().setAcceptCookie(true);
		
		// Downloads started in the page go to BbsDownloadListener rather than being handled inside
		// the web view.
		this.appView.setDownloadListener(new BbsDownloadListener(this));

	}

	// 返回键直接关闭页面，不做页面内后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// Passing zero for both animations closes the activity with no exit transition.
			this.overridePendingTransition(0, 0);
			// Returning true consumes the back key, so the superclass never sees it.
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	// 处理加载错误的情况
	@Override
	public void onReceivedError(int errorCode, String description,
			String failingUrl) {
		// 关闭启动画面
		this.removeSplashScreen();
		// 直接关闭当前页面
		this.finish();
		// The error description is shown as a long toast after the activity is told to finish.
		Toast.makeText(this, description, Toast.LENGTH_LONG).show();

	}

}
