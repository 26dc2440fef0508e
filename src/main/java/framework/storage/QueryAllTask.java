/*
 * Loads every saved task on the store worker, hands the list to the callback on that same thread,
 * then pauses the worker 10 ms.
 */
package framework.storage;

import java.util.List;

/**
 * 查询数据库中所有下载任务
 * */
public final class QueryAllTask implements Runnable{
	final AsyncDownloadStore manager;	//当前任务的拥有者
	final ResultCallback callback;
	
	public QueryAllTask(AsyncDownloadStore m,ResultCallback callback) {
		super();
		manager=m;
		this.callback = callback;
	}

	@Override
	public final void run() {
		List list=manager.store.queryAll();
		callback.onResult(list);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			
		}
	}
}
