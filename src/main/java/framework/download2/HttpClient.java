/*
 * Contract for the HTTP steps that the download and stats tasks use: open a connection, connect
 * and read its status, then read the body into memory or write it to a file, optionally reporting
 * progress.
 */
package framework.download2;

import framework.progress.ProgressListener;

import java.net.HttpURLConnection;

/**
 * http请求
 *  
 */
public interface HttpClient 
{
	/**
	 * 获取响应码
	 */
	int getResponseCode(HttpURLConnection con);
	/**
	 * 打开http 连接
	 */
	HttpURLConnection openConnection(String urlString);
	/**
	 * 下载文件
	 */
	boolean downloadToFile(HttpURLConnection con,String filePath);
	/**
	 * 读取http输入流数据
	 */
	byte[] readBytes(HttpURLConnection con);
	
	boolean downloadToFileWithProgress(HttpURLConnection connection_, String downloadTo_, ProgressListener listener_);
	
}
