/*
 * Checks through FlashRomReceiver whether a sharing app is installed, and builds a chooser intent
 * that sends plain text under the given title.
 */
package framework.share;

import android.content.Context;
import android.content.Intent;

import framework.flash.FlashRomReceiver;

/**
 * 通过已安装的微博类应用分享文字
 */
public class ShareProvider {
	/** 是否装有可以分享的应用 */
	public boolean isAvailable(Context context) {
		return FlashRomReceiver.hasShareAppInstalled(context);
	}

	/** 选择分享应用的意图 */
	public Intent createIntent(String title, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		return Intent.createChooser(share, title);
	}
}
