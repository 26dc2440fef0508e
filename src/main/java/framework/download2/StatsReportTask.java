/*
 * Fetches a stats URL once on the calling thread and, on a 200 response, decodes the body into a
 * message string; other codes and failures end the run quietly.
 */
package framework.download2;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public final class StatsReportTask implements Runnable 
{
    private Context context;
    private String url;

    public StatsReportTask(Context context, String url)
    {
        this.context = context;
        this.url = url;
    }
    
	@Override
    public final void run() 
    {
        HttpClient cli = HttpClientImpl.getInstance(context);
        
        try 
        {
            // 让编译器允许下面捕获SocketTimeoutException
            if (false)
            {
                // openConnection and getResponseCode catch IOException themselves, so this catch
                // exists only for the compile check.
                throw (SocketTimeoutException) null;
            }
            // 请求数据
            HttpURLConnection con = cli.openConnection(url);
            int code = cli.getResponseCode(con);
            if(code == HttpURLConnection.HTTP_OK)
            {
                byte[] datas = cli.readBytes(con);
                if (null != datas)
                {
                    // new String uses the platform default charset.
                    String resultStr = new String(datas);

                    String log = "统计成功,返回数据 -> " + resultStr;
                }
            }
        } 
        catch (SocketTimeoutException e) 
        {
        } 
        
    }
	
}
