/*
 * Loads only saved tasks with state Complete on the store worker, passes the list to the callback
 * on that thread, then pauses the worker 10 ms.
 */
package framework.storage;

import java.util.List;

/**
 * 查询数据库中所有下载完成的任务
 * */
public final class QueryCompletedTask implements Runnable{
	final AsyncDownloadStore manager;	//当前任务的拥有者
	final ResultCallback callback;
	
	public QueryCompletedTask(AsyncDownloadStore m,ResultCallback callback) {
		super();
		manager=m;
		this.callback = callback;
	}

	@Override
	public final void run() {
		List list=manager.store.queryCompleted();
		callback.onResult(list);
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			
		}
	}
}
