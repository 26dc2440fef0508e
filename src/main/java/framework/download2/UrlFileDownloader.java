/*
 * Downloads one URL into a directory on the calling thread and reports the outcome to a
 * DownloadCallback. The request is sent first, and only after a 200 does it build the local name
 * from the shared FileNameGenerator. It then either reports an existing file as finished or
 * streams the body to name plus ".tmp", renaming that file on success and deleting it on failure.
 */
package framework.download2;

import android.content.Context;

import framework.image.FileNameGenerator;
import framework.image.NameGeneratorHolder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 *  借助于一个http client下载文件
 */
public final class UrlFileDownloader implements Runnable 
{
	private final Context context;

	/**
	 * Stays the no-op callback when null is passed, so the results are then dropped.
	 */
	private DownloadCallback callback = DownloadCallback.EMPTY_CALLBACK;

	private final String dir;

	private final String url;

	public UrlFileDownloader(Context context_, String url_, String destinationDir_, DownloadCallback callback_) 
	{
		context = context_;
		url = url_;
		dir = destinationDir_;
		if (null != callback_) 
		{
			callback = callback_;
		}
	}

	@Override
	public final void run()
	{
		HttpClient cli = HttpClientImpl.getInstance(context);

		HttpURLConnection con = null;

		try 
		{
		    // 让编译器允许下面捕获SocketTimeoutException
		    if (false)
		    {
		        throw (SocketTimeoutException) null;
		    }
		    con = cli.openConnection(url);

			int code = cli.getResponseCode(con);

			if (code == HttpURLConnection.HTTP_OK) 
			{
			    FileNameGenerator fng = NameGeneratorHolder.getInstance();
				String savePath = dir + File.separator	+ fng.generate(url);
				String tempPath = savePath + ".tmp";
				if (new File(savePath).exists()) 
				{
					callback.onFinished(new File(savePath));
					return;
				}

				boolean result = cli.downloadToFile(con, tempPath);
				if (result)
				{
					new File(tempPath).renameTo(new File(savePath));
					callback.onFinished(new File(savePath));
				} 
				else 
				{
					new File(tempPath).delete();
					callback.onFailed();
				}
			} 
			else 
			{
				// Any non-200 status, including -1 when there is no network or connecting fails,
				// counts as a bad response.
				callback.onBadResponse();
			}
		} catch (SocketTimeoutException e) 
		{
			callback.onFailed();
		}
		finally
		{
			if (null != con) 
			{
				con.disconnect();
			}
		}
	}

}
