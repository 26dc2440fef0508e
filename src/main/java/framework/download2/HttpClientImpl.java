/*
 * Implements HttpClient over HttpURLConnection behind one lazily created shared instance that
 * keeps the application context. openConnection picks a direct or proxied connection from the
 * active network and sets timeouts, getResponseCode then connects and reads the status, and
 * readBytes or downloadToFileWithProgress consume the body and disconnect. Errors are printed and
 * returned as null, -1 or false rather than thrown, so callers check those values.
 */
package framework.download2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import framework.progress.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * 网络连接请求的实现
 */
public final class HttpClientImpl implements HttpClient 	
{	
	private final Context context;
	
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static HttpClient instance;
	
	
	private HttpClientImpl(Context context_)
	{
		context = context_.getApplicationContext();
	}
	
	public static HttpClient getInstance(Context context_)
	{
		if(instance == null)	{
			instance = new HttpClientImpl(context_);
		}
		return instance;
	}

	@Override
	public final int getResponseCode(HttpURLConnection con) 
	{
		// -1 stands for a null connection or an IOException such as a connect timeout; callers
		// compare the result against 200 or 206, so -1 counts as a failed response.
		int ret = -1;
		try {
		    if (null != con) 
		    {
			    // Request properties cannot be changed once connected, so headers such as Range
			    // must be set before this call.
			    con.connect();
				ret = con.getResponseCode();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace(); // 可能是超时
		}
		return ret;
	}
	
	@Override
	public final HttpURLConnection openConnection(String urlString) 
	{		
		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(urlString);
	        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Null is returned when there is no ConnectivityManager or no active network, because
	        // the connection is built and returned only inside these checks.
	        if (null != conMgr) 
	        {
	            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
	            if (null != netInfo) 
	            {
	                // On mobile networks the system default proxy host and port are used as an
	                // HTTP proxy when both are set; other network types connect directly.
	                if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
	                {
	                    String host = Proxy.getDefaultHost();  
	                    int port = Proxy.getDefaultPort(); 
	                    if(null != host && port != -1)
	                    {  
	                        InetSocketAddress sa = new InetSocketAddress(host, port);  
	                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);  
	                        conn = (HttpURLConnection) url.openConnection(proxy);
	                    }
	                    else
	                    {
	                        conn = (HttpURLConnection) url.openConnection();
	                    }
	                }
	                else
	                {
	                    conn = (HttpURLConnection) url.openConnection();
	                }

	                // Timeouts are in milliseconds, 15 s to connect and 30 s per read; exceeding
	                // either raises SocketTimeoutException during connect or read.
	                conn.setConnectTimeout(15 * 1000);
	    			conn.setReadTimeout(30 * 1000);
	    			conn.setDoInput(true);
	    			return conn;
	            }  
	        }  
		} 
		catch (NullPointerException e)
		{
		    e.printStackTrace();
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final boolean downloadToFile(HttpURLConnection connection_, String downloadTo_)
	{
	    return downloadToFileWithProgress(connection_, downloadTo_, ProgressListener.DEFAULT);
	}

	@Override
	public final boolean downloadToFileWithProgress(HttpURLConnection connection_, String downloadTo_,	ProgressListener listener_)
	{
	    InputStream is = null;
	    FileOutputStream fos = null;
	    
	    boolean result = false;
	    
	    // FileOutputStream truncates any existing file at this path.
	    File targetFile = new File(downloadTo_);
	    
	    File parent = targetFile.getParentFile();
	    // 创建文件夹
	    if (null != parent)
	    {
	        parent.mkdirs();
	    }
	    
	    byte[] buffer = new byte[1024];
	    
	    int totalBytes = 0;
	    int bytesWritten = 0;
	    
	    // Content-Length, or -1 when the server omits it, is passed unchanged to the listener.
	    totalBytes = connection_.getContentLength();
	    
	    try
	    {
	        fos = new FileOutputStream(targetFile);
	        is = connection_.getInputStream();
	        
	        int count = -1;
	        
	        // 分段循环读取、写入数据
	        while ((count = is.read(buffer)) != -1)
	        {
	            fos.write(buffer, 0, count);
	            bytesWritten += count;
	            
	            // Called after each chunk with the running total; reads of 1024, 1024 and 452
	            // bytes report 1024, 2048 and 2500.
	            listener_.onProgress(totalBytes, bytesWritten);
	            fos.flush();
	        }
	        fos.flush();
	        // True only once the stream reaches its end; an IOException leaves a partial file for
	        // the caller to remove.
	        result = true;
	    }
	    catch (IOException ioe)
	    {
	        ioe.printStackTrace();
	        result = false;
	    }
	    finally
	    {
            try
            {
                if (null != is)
                {
                    is.close();
                }
                if (null != fos)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
            }
            // The connection is disconnected on every outcome, so it cannot be read again
            // afterwards.
            connection_.disconnect();
	    }
	    
	    return result;
	}

    @Override
    public final byte[] readBytes(HttpURLConnection con)
    {
        InputStream inStream = null;
        
        ByteArrayOutputStream bos = null;
        
        byte[] ret = null;
        try
        {
            bos = new ByteArrayOutputStream();
            inStream = con.getInputStream();
            int len;
            while ((len = inStream.read()) != -1)
            {
                bos.write(len);
            }
            ret = bos.toByteArray();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        finally
        {
            try
            {
                if (null != inStream)
                {
                    inStream.close();
                }
                if (null != bos)
                {
                    bos.close();
                }
                if (null != con)
                {
                    con.disconnect();
                }
            }
            catch (IOException e)
            {}
            con.disconnect();
        }
        return ret;
        
    }
}
