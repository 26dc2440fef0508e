/*
 * Keeps in-memory lists of all download tasks and of completed ones, starts and pauses
 * DownloadTask workers, and relays worker events to registered observers. The constructor queues
 * two database queries on AsyncDownloadStore's single worker and blocks until both callbacks have
 * filled allTasks and completedTasks. start wraps a stored bean in a DownloadTask, adds it to
 * runningTasks and hands it to the TaskDispatcher; the manager itself is passed to each worker.
 * Its onPause, onFail and onComplete handlers drop the matching worker from runningTasks. Tasks
 * are keyed by the pair of id and type throughout.
 */
package framework.download;

import android.content.Context;

import framework.download2.DownloadObserver;
import framework.download2.DownloadTask;
import framework.download2.TaskDispatcher;
import framework.download2.TaskExecutor;
import framework.storage.AsyncDownloadStore;
import framework.storage.QueryAllTask;
import framework.storage.QueryCompletedTask;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DownloadManager implements TaskStore,DownloadObserver{
	 
	/**
	 * Workers queued by start that no pause, fail or complete callback here has yet removed.
	 */
	private final List runningTasks;
	private final List listeners;
	private static TaskStore instance=null;
	 	
	
	private final Context context;		//android上下文的实例
 	/**
 	 * Lets the notifiers skip iteration; addObserver sets it to false, and it becomes true again
 	 * when removeObserver empties the list.
 	 */
 	private boolean noListeners = true;
	private final TaskExecutor scheduler;
	 
	/**
	 * Guards the listener list in addObserver, removeObserver and onProgress. The notifiers walk
	 * a snapshot of the copy-on-write list.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
 	
	/**
	 * Both lists are filled by the store worker before the constructor returns.
	 */
	List allTasks;
	/**
	 * Comes from a second query, so it can hold different objects from allTasks for the same task;
	 * onComplete adds the finished bean itself.
	 */
	List completedTasks;
	/**
	 * 构造函数
	 * @param context 上下文环境
	 * */
	private DownloadManager(Context context){
		// The singleton keeps the application context rather than the caller's short-lived one.
		this.context=context.getApplicationContext();
		 
		// Download threads and the UI thread change and walk both lists; each walk sees a snapshot.
		this.runningTasks =new CopyOnWriteArrayList();
		this.listeners=new CopyOnWriteArrayList();
		this.scheduler=TaskDispatcher.getInstance();
		
		AsyncDownloadStore store=AsyncDownloadStore.getInstance(this.context);
		// Both queries run on the store's single worker in submission order, and their callbacks
		// assign the two lists on that thread.
		store.executor.execute(new QueryAllTask(store,new QueryAllCallback(this)));
		store.executor.execute(new QueryCompletedTask(store,new QueryCompletedCallback(this)));
		// Waits until the store worker has delivered both queries, so neither list is null.
		try {
			// The executor has one thread, so this empty job finishes only after both queries have
			// run, and get blocks the caller until then. Any exception from get is ignored and
			// construction continues.
			store.executor.submit(new Runnable() { public void run() {} }).get();
		} catch (Exception e) {
		}
	}
 
	/**
	 * 获取单例的实例
	 * @param context 上下文环境
	 * @return 下载任务的管理者实例
	 * */
	public static TaskStore getInstance(Context context){
		// The first call builds the manager and keeps its context; later calls return the same
		// instance and ignore their argument.
		if(instance==null){
			instance=new DownloadManager(context);
		}
		return instance;
	}
	
	@Override
	public void addTask(DownloadBean task){
		// Skips beans whose id and type are already listed, so no pair appears twice; nothing is
		// written to the database here.
		if(find(task.id,task.type)==null){
			allTasks.add(task);
		}
	}
	
	/**
	 * 添加一个下载观察者
	 * @param observer 下载观察者
	 * */
	@Override
	public final void addObserver(DownloadObserver observer) {
		Lock lock = this.lock.writeLock();
		try {
			lock.lock();
			// Null and already registered observers are ignored.
			if (observer != null && !listeners.contains(observer)) {
 				listeners.add(observer);
 				noListeners = false;
 		 
			}
		} finally {
			lock.unlock();
		}
	}
	
	 
	/**
	 * Linear scan of runningTasks that returns the first worker whose matchesTask accepts this id
	 * and type, or null.
	 */
	private DownloadTask findActive(long id,DownloadType type){
		Iterator iter=this.runningTasks.iterator();
		while(iter.hasNext()){
			DownloadTask task=(DownloadTask)iter.next();
			if(task.matchesTask(id,type)){
				return task;
			}
 		}
		return null;
	}

	@Override
	public DownloadBean find(long id,DownloadType type){
		
		DownloadBean back=null;
		// Scans the whole list without stopping, so if several beans share the pair the last one
		// wins; returns null when none match.
		Iterator iter=this.allTasks.iterator();
		while(iter.hasNext()){
			DownloadBean task=(DownloadBean)iter.next();
			if(task.id==id&&task.type==type){
				back=task;
			}
		}
		return back;
		
	}
  
	/**
	 * 暂停下载
	 * @param id 下载任务的ID
	 * @param type 下载任务的类型
	 * */
	@Override
	public final void pause(long id,DownloadType type) {
		// A running worker is asked to pause itself. A task with no worker is marked Pause here
		// and observers are told through onPause directly. An unknown pair is ignored.
		DownloadTask threadHandle = findActive(id,type);
		if (threadHandle != null) {
 		  threadHandle.pause();
		}else{
			DownloadBean t=this.find(id,type);
			if(t!=null){
				t.state=DownloadState.Pause;
				onPause(t);
			}
		}
	}
	
	/**
	 * 暂停所有正在运行的任务
	 * */
	@Override
	public final void pauseAll(){
		Iterator iter=this.runningTasks.iterator();
		while(iter.hasNext()){
			((DownloadTask)iter.next()).pause();
 		}
	}
	
	@Override
	public void start(long id,DownloadType type,String extra){
		DownloadBean downloadTask = find(id,type);
		if (downloadTask == null) {
			return;
		}
		// Only Pause, Error and Waiting tasks can be started; Downloading and Complete tasks
		// return here.
		if (downloadTask != null && downloadTask.state!=DownloadState.Pause && downloadTask.state!=DownloadState.Error && downloadTask.state!=DownloadState.Waiting) {
			return;
		}
		 
		// 确保在队列中不存在
		if (findActive(id,type) != null) {
			 
			return;
		}
		
		// Unlike the two-argument start, this variant leaves an Error state unchanged and passes
		// extra to the worker.
		DownloadTask task = new DownloadTask(context,
				downloadTask, DownloadManager.this,extra);
		// 将任务加入队列
		runningTasks.add(task);
		// 执行任务
		scheduler.execute(task);
	}

	
	/**
	 * 删除下载任务
	 * @param id 任务的ID
	 * @param type 任务的类型
	 * @param deleteFile 是否同时删除文件
	 * */
	@Override
	public final void delete(long id,DownloadType type, boolean deleteFile) {
		DownloadBean downloadTask = find(id,type);
 		if (downloadTask != null) {
			allTasks.remove(downloadTask);
			// completedTasks may hold a different object for this task; remove still finds it
			// because equals compares id and type through hashCode.
			completedTasks.remove(downloadTask);
			
			DownloadTask threadHandle = findActive(id,type);
 			if (threadHandle != null) {
 			  threadHandle.pause();
			}
 			
 			AsyncDownloadStore store=AsyncDownloadStore.getInstance(context);
 			// The row is deleted later on the store worker, and only when the bean is persistable.
 			store.removeAsync(downloadTask);
 			 
 			// Removes both the final file and the partial file named savePath plus ".tmp"; each
 			// delete result is ignored.
 			if (deleteFile) {
 				File file = new File(downloadTask.savePath);
 				file.delete();
 				File tmpFile=new File(downloadTask.savePath+".tmp");
 				tmpFile.delete();
 			}
		}
	}

	/**
	 * 将下载任务加入到下载队列当中
	 * @param id 下载任务的ID
	 * @param type 下载任务的类型
	 * */
	@Override
	public final void start(long id,DownloadType type) {
 
		// Same start checks as start with an extra, but with no extra argument.
		DownloadBean downloadTask =this.find(id,type);
		if (downloadTask == null) {
			return;
		}
 		if (downloadTask != null && downloadTask.state!=DownloadState.Pause && downloadTask.state!=DownloadState.Error && downloadTask.state!=DownloadState.Waiting) {
			return;
		}
		
		// 确保在队列中不存在
		if (findActive(id,type) != null) {
			return;
		}
		
		// A failed task is moved to Waiting before it is queued, so observers reading the bean see
		// Waiting rather than Error.
		if(downloadTask.state==DownloadState.Error){
			downloadTask.state=DownloadState.Waiting;
		}
		
		DownloadTask task = new DownloadTask(context,
				downloadTask, DownloadManager.this);
		// 将任务加入队列
		runningTasks.add(task);
		// 执行任务
		scheduler.execute(task);
		
 		
	}
	 
	@Override
	public final void onStart(DownloadBean task){
		// Like every notifier except onProgress, walks the listeners without taking the lock.
		if(!this.noListeners){
			Iterator iter = this.listeners.iterator();
			while (iter.hasNext()) {
				DownloadObserver listener = (DownloadObserver) iter
						.next();
				listener.onStart(task);
			}
		}
	}
	
	@Override
	public final void onProgress(DownloadBean task) {
		// Holds the read lock while calling every listener, so addObserver and removeObserver wait
		// until the callbacks return; several progress reports can still run at once.
		Lock lock = this.lock.readLock();
		try {
			lock.lock();
			if (!noListeners) {
				Iterator iter = this.listeners.iterator();
				while (iter.hasNext()) {
					DownloadObserver listener = (DownloadObserver) iter
							.next();
					listener.onProgress(task);
				}
			}
		} finally {
			lock.unlock();
		}
 
	}
  
	@Override
	public final void onPause(DownloadBean task) {
		if (!noListeners) {
			Iterator iter = this.listeners.iterator();
			while (iter.hasNext()) {
				DownloadObserver listener = (DownloadObserver) iter
						.next();
 				listener.onPause(task);
			}
 		}
		 
		 
		
		// Drops the worker for this pair. When pause has marked an idle task, findActive returns
		// null and nothing is removed.
		runningTasks.remove(this.findActive(task.id,task.type));
	}

	/**
	 * 下载失败后回调的函数
	 * */
	@Override
	public final void onFail(DownloadBean task) {
		if (!noListeners) {
			Iterator iter = this.listeners.iterator();
			while (iter.hasNext()) {
				DownloadObserver listener = (DownloadObserver) iter
						.next();
				listener.onFail(task);
			}
		}
		
		
		runningTasks.remove(this.findActive(task.id,task.type));
		
		// A task that ends in Error is also dropped from allTasks, so it no longer appears in
		// listAll; other end states keep it listed.
		if(task.state==DownloadState.Error){
			this.allTasks.remove(this.find(task.id,task.type));
		}
		
	}

	/**
	 * 下载完成后回调的函数
	 * */
	@Override
	public final void onComplete(DownloadBean task) {
		if (!noListeners) {
			Iterator iter = this.listeners.iterator();
			while (iter.hasNext()) {
				DownloadObserver listener = (DownloadObserver) iter
						.next();
				listener.onComplete(task);
 			}
		}
		
		
		// Removes the worker, then records the bean as completed so that listCompleted includes
		// it.
		runningTasks.remove(this.findActive(task.id,task.type));
		this.completedTasks.add(task);
		 
 
	}

	/**
	 * 删除下载的观察者
	 * @param observer 下载的观察者
	 * */
	@Override
	public final void removeObserver(DownloadObserver observer){

		Lock lock = null;
		try {
			lock = this.lock.writeLock();
			lock.lock();
			// Removing the last observer sets noListeners, which lets the notifiers skip
			// iteration.
			if (observer != null && listeners.contains(observer)) {
 				listeners.remove(observer);
				if (this.listeners.isEmpty()) {
 					noListeners = true;
				}
 			}
		} finally {
			lock.unlock();
		}
		 
	}
	
	@Override
	public final boolean isRunning(long id,DownloadType type){
		return findActive(id,type) != null;
	}
	
	@Override
	public final List listAll(){
		// Returns the live list, not a copy, so changes made by the caller affect the manager.
		return this.allTasks;
	}

	@Override
	public final List listCompleted(){
		return this.completedTasks;
	}
}
