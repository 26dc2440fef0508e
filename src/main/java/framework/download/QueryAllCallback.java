/*
 * Installs the full task list loaded on the store worker into DownloadManager, and marks tasks
 * whose totalSize is 0 as Error so that start accepts them.
 */
package framework.download;

import framework.storage.ResultCallback;

import java.util.Iterator;
import java.util.List;

/**
* 接收查询数据库所有下载任务的结果
* */
final class  QueryAllCallback implements ResultCallback{
	 final DownloadManager manager;
	
	QueryAllCallback(DownloadManager manager){
		super();
		this.manager=manager;
	}
	
	@Override
	public final void onResult(Object result) {
		manager.allTasks=(List)result;
		Iterator iter=manager.allTasks.iterator();
		while(iter.hasNext()){
			DownloadBean task=(DownloadBean)iter.next();
			if(task.totalSize==0L){
				task.state=DownloadState.Error;
 			}
		}
	}
}
