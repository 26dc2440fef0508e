/*
 * Installs the completed-task list loaded on the store worker into DownloadManager.completedTasks,
 * replacing the field's previous value.
 */
package framework.download;

import framework.storage.ResultCallback;

import java.util.List;

/**
* 接收查询数据库中完成下载任务的结果
* */
final class  QueryCompletedCallback implements ResultCallback{
	 final DownloadManager manager;
	
	QueryCompletedCallback(DownloadManager manager){
		super();
		this.manager=manager;
	}
	
	@Override
	public final void onResult(Object result) {
		manager.completedTasks=(List)result;
	}
}
