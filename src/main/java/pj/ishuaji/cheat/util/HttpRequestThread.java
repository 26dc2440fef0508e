/*
 * Runs one GET on its own thread through the app's HttpClient and reports the status and body,
 * with the request code and URL, to a RequestCallback. cancel only suppresses the report; the
 * request itself still runs to its end.
 */
package pj.ishuaji.cheat.util;

import android.content.Context;

import java.net.HttpURLConnection;

import framework.download2.HttpClient;
import framework.download2.HttpClientImpl;
import pj.ishuaji.cheat.log.RequestCallback;

/**
 * 在线程中发出 HTTP GET 请求，结果交给 RequestCallback：3 成功，1 网络错误，2 服务器错误
 */
public class HttpRequestThread extends Thread {
	public static final int SUCCESS = 3;
	public static final int NETWORK_ERROR = 1;
	public static final int SERVER_ERROR = 2;

	private final Context context;
	private final RequestCallback logger;
	private final String url;
	private final int requestCode;
	/**
	 * volatile, so a cancel made on another thread is seen by run.
	 */
	private volatile boolean cancelled;

	public HttpRequestThread(Context context, RequestCallback logger, String url, int requestCode) {
		this.context = context.getApplicationContext();
		this.logger = logger;
		this.url = url;
		this.requestCode = requestCode;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		HttpClient client = HttpClientImpl.getInstance(context);
		HttpURLConnection con = client.openConnection(url);
		// Starts as a network error, which stays when there is no connection or the response code
		// is -1.
		int status = NETWORK_ERROR;
		String body = null;
		if (con != null) {
			int code = client.getResponseCode(con);
			// A 200 whose body cannot be read, or any other real status code, counts as a server
			// error.
			if (code == HttpURLConnection.HTTP_OK) {
				byte[] data = client.readBytes(con);
				if (data != null) {
					// Decoded with the platform default charset.
					body = new String(data);
					status = SUCCESS;
				} else {
					status = SERVER_ERROR;
				}
			} else if (code != -1) {
				status = SERVER_ERROR;
			}
		}
		if (!cancelled)
			logger.onResponse(status, body, requestCode, url);
	}
}
