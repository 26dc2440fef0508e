package pj.ishuaji.cheat.flash.core;

import android.content.Context;

import framework.download2.HttpClient;
import framework.download2.HttpClientImpl;
import framework.progress.ProgressListener;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.RecoveryInfo;

public final class DefaultFlashDownloader implements FlashDownloader {
	
	private static final FlashDownloader instance = new DefaultFlashDownloader();
	
	private DefaultFlashDownloader() {
		super();
	}
	
	public static final FlashDownloader getInstance() {
		return instance;
	}
	
	@Override
	public final boolean fetchToFile(Context context, String dstPath) {
		boolean result = false;
		HttpClient httpClient = HttpClientImpl.getInstance(context);
		HttpURLConnection conn = null;
		try {
			// 让编译器允许下面捕获SocketTimeoutException
			if (false) throw (SocketTimeoutException) null;
			conn = httpClient.openConnection("https://download.example/soft/20128/15/66306609/360.apk");
			if (httpClient.getResponseCode(conn) == 200) {
				result = httpClient.downloadToFile(conn, dstPath);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final boolean fetchWithCallback(Context context, String dstPath, ProgressListener listener) {
		boolean result = false;
		String url = null;
		RecoveryInfo recoveryInfo = SoftApplication.getConfig();
		if (recoveryInfo != null && (url = recoveryInfo.recovery) != null) {
			HttpClient httpClient = HttpClientImpl.getInstance(context);
			HttpURLConnection conn = null;
			try {
				if (false) throw (SocketTimeoutException) null;
				conn = httpClient.openConnection(url);
				if (httpClient.getResponseCode(conn) == 200) {
					result = httpClient.downloadToFileWithProgress(conn, dstPath, listener);
				}
			} catch (SocketTimeoutException ignore) {
			}
		}
		return result;
	}
	
}
