package framework.download2;

import java.io.File;

/**
 * 下载文件的异步回调
 */
public interface DownloadCallback 
{
	DownloadCallback EMPTY_CALLBACK = new EmptyDownloadCallback();
	
	/**
	 * 下载失败回调
	 */
	void onFailed();
	
	/**
	 * 下载完成的回调函数 将下载到本地的文件作为参数传入。
	 * 
	 * @param downloadedFile 下载的文件
	 */
	void onFinished(File downloadedFile);
	
	/**
	 * 网络不稳定或者服务器拒绝请求回调
	 */
	void onBadResponse();
	
}
