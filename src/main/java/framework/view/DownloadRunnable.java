/*
 * The background body of DownloadDialog. It opens the URL, copies it through downloadFile on a 200
 * reply, and posts an outcome runnable to the UI thread: success, interrupted or network error.
 * The connection is disconnected whenever one was opened.
 */
package framework.view;

import framework.download2.HttpClient;
import framework.download2.HttpClientImpl;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

final class DownloadRunnable implements Runnable {
	final DownloadDialog dialog;

	DownloadRunnable(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		final HttpClient client = HttpClientImpl.getInstance(dialog.activity);
		HttpURLConnection connection = null;
		try {
			// 让编译器允许下面捕获SocketTimeoutException
			if (false) throw (SocketTimeoutException) null;
			connection = client.openConnection(dialog.url);

			final int responseCode = client.getResponseCode(connection);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				boolean isSucceed = dialog.downloadFile(connection, dialog.savePath);
				if (isSucceed) {
					dialog.activity.runOnUiThread(new DownloadDismissRunnable(dialog));

				} else if (dialog.cancelled) {
					dialog.activity.runOnUiThread(new InterruptedRunnable(dialog));

				} else {
					dialog.activity.runOnUiThread(new NetworkErrorRunnable(dialog));
				}

			} else {
				// Any status other than 200 is reported the same way as a timeout.
				dialog.activity.runOnUiThread(new NetworkErrorRunnable(dialog));
			}
		} catch (SocketTimeoutException e) {
			dialog.activity.runOnUiThread(new NetworkErrorRunnable(dialog));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
