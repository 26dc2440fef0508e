/*
 * Sends each download request from the web view to an outside app as a plain VIEW intent on the
 * download URL.
 */
package pj.ishuaji.cheat.tools.webViewBBS;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 将下载链接交给外部浏览器打开
 */
final class BbsDownloadListener implements DownloadListener {
	final ActWebViewBBS activity;

	/**
	 * 构造函数
	 */
	BbsDownloadListener(final ActWebViewBBS activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(final String url, final String userAgent,
			final String contentDisposition, final String mimetype,
			final long contentLength) {
		// 不在应用内下载，直接用浏览器打开下载地址
		Intent intent = new Intent();
		// Only the URL is used, and the user agent, content disposition, MIME type and length are
		// dropped.
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		// The hosting activity starts the intent, since the listener holds no context of its own.
		activity.startActivity(intent);
	}

}
