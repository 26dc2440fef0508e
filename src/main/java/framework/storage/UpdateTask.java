/*
 * Writes one bean's progress, time and state to its row on the store worker, then pauses the
 * worker 10 ms before its next job.
 */
package framework.storage;

import framework.download.DownloadBean;

/**
 * 更新任务项
 * */
final class UpdateTask implements Runnable{
	 final DownloadBean bean;
	final AsyncDownloadStore manager;	//当前任务的拥有者
	
	UpdateTask(AsyncDownloadStore m,DownloadBean bean) {
		super();
		manager=m;
		this.bean = bean;
	}

	@Override
	public final void run() {
		manager.store.update(bean);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			
		}
	}
}
