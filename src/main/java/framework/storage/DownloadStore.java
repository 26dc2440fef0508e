/*
 * Declares the storage operations that AsyncDownloadStore's jobs run on its worker;
 * DownloadDbHelper implements them with SQLite.
 */
package framework.storage;

import framework.download.DownloadBean;

import java.util.List;

/**
 * 下载任务的存储接口
 * */
interface DownloadStore {
	
	public void insert(DownloadBean task);
	
	public List queryAll();
	
	public List queryCompleted();
	
	public void delete(DownloadBean task);
	
	public void update(DownloadBean task);
}
