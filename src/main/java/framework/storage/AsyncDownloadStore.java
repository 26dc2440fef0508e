/*
 * Wraps the SQLite store with a single background thread, so database work runs off the caller's
 * thread one job at a time in submission order.
 */
package framework.storage;

import android.content.Context;

import framework.download.DownloadBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载存储管理器
 * */
public final class AsyncDownloadStore {
	/**
	 * Public so other packages can queue query and insert jobs directly; with one thread, a later
	 * job always runs after earlier ones.
	 */
	public final ExecutorService executor;
	/**
	 * Package-private so the job classes in this package can reach it.
	 */
	final DownloadStore store;
	private static AsyncDownloadStore instance=null;

	/**
	 * 构造函数
	 * */
	private AsyncDownloadStore(Context context) {
		store=DownloadDbHelper.create(context.getApplicationContext());
		executor=Executors.newSingleThreadExecutor();
	}

	/**
	 * 获取单例的实例
	 * @return 下载任务的管理类实例
	 * @param context
	 *            上下文环境
	 * */
	public static AsyncDownloadStore getInstance(Context context) {
		// Created on the first call; later calls reuse it and ignore their context.
		if (instance == null) {
			instance = new AsyncDownloadStore(context);
		}
		return instance;
	}

	/**
	 * 删除下载的任务(异步)
	 * @param bean 删除的下载任务
	 * */
	public final void removeAsync(DownloadBean bean) {
		// Beans with persistable set to false never reach the database.
		if(bean.persistable)  executor.execute(new DeleteTask(this,bean));
		
	}

	 
	/**
	 * 更新下载任务(异步)
	 * @param bean 更新的下载任务
	 * */
	public final void updateAsync(DownloadBean bean) {
		if(bean.persistable)   executor.execute(new UpdateTask(this,bean));
	}

 

}
