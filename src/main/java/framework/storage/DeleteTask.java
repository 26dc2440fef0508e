/*
 * Deletes one bean's row on the store worker, then sleeps 10 ms, delaying the next queued job;
 * interruption is ignored.
 */
package framework.storage;

import framework.download.DownloadBean;

/**
 * 删除任务项
 * */
final class DeleteTask implements Runnable{
	final DownloadBean bean;
	final AsyncDownloadStore manager;	//当前任务的拥有者
	
	DeleteTask(AsyncDownloadStore m,DownloadBean bean) {
		super();
		manager=m;
		this.bean = bean;
	}

	@Override
	public final void run() {
		manager.store.delete(bean);
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			
		}
	}
}
