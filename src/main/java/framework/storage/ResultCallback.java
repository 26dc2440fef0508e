/*
 * Receives a query's result; the query jobs pass a List of DownloadBean.
 */
package framework.storage;

/**
 * 查询的结果回调函数
 * */
public interface ResultCallback {
	public void onResult(Object result);
}
