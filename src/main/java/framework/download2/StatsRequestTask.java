/*
 * Fetches a stats URL once on the calling thread and passes the result to a StatsCallback: the
 * body decoded with the platform default charset on a 200 response, otherwise null. Every normal
 * exit calls the callback exactly once.
 */
package framework.download2;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public final class StatsRequestTask implements Runnable 
{
    private Context context;
    private String url;
    private StatsCallback listener;

    public StatsRequestTask(Context context, String url, StatsCallback listener)
    {
        this.context = context;
        this.url = url;
        this.listener = listener;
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
                throw (SocketTimeoutException) null;
            }
            // 请求数据
            HttpURLConnection con = cli.openConnection(url);
            // A null connection from openConnection gives -1 here, which takes the null branch.
            int code = cli.getResponseCode(con);
            if(code == HttpURLConnection.HTTP_OK)
            {
                byte[] datas = cli.readBytes(con);
                // readBytes returns null when reading fails, so even a 200 response can report
                // null.
                String resultStr = null == datas ? null : new String(datas);
                listener.onStatsResult(resultStr);
            }
            else
            {
                listener.onStatsResult(null);
            }
        } 
        catch (SocketTimeoutException e) 
        {
            listener.onStatsResult(null);
        } 
    }
	
}
