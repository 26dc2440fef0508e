/*
 * Inserts or replaces one bean's row on the store worker, then pauses the worker 10 ms before its
 * next job; interruption is ignored.
 */
package framework.storage;

import framework.download.DownloadBean;

/**
 * 向数据库存储插入数据
 * */
public final class InsertTask implements Runnable{
	final DownloadBean bean;
	final AsyncDownloadStore manager;	//当前任务的拥有者
	
	public InsertTask(AsyncDownloadStore m,DownloadBean bean) {
		super();
		manager=m;
		this.bean = bean;
	}

	@Override
	public final void run() {
		manager.store.insert(bean);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			
		}
	}
}
