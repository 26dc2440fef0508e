/*
 * Runs one resumable HTTP download described by a DownloadBean on whatever thread calls run. It
 * updates the bean in place, reports each state change to a DownloadObserver and mirrors the bean
 * to AsyncDownloadStore. run first checks device readiness and refreshes the stored record, then
 * checkExists decides whether the file already at savePath can be reused. Otherwise bytes go to
 * savePath plus ".tmp", either from the start on a 200 response or from currentSize through a
 * Range request expecting 206. The temp file is renamed onto savePath once currentSize equals
 * totalSize. pause can be called from another thread and stops the read loop through a volatile
 * flag.
 */
package framework.download2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.image.DeviceInit;
import framework.image.FileChecksum;
import framework.storage.AsyncDownloadStore;
import framework.storage.InsertTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * http下载任务
 */
public final class DownloadTask implements Runnable 
{
	/**
	 * Application context taken from the constructor argument; used for the HTTP client, the
	 * device check, the store and the package manager.
	 */
	private final Context context;	
	private final DownloadObserver listener;
	
	/**
	 * Shared mutable bean: run and checkExists write its state, currentSize and totalSize in
	 * place, and the same object is handed to the observer and the store.
	 */
	private final DownloadBean task;
	/**
	 * 下载文件校验值
	 */
	private final String checksum;
	
	
	/**
	 * Builds a task with a null checksum, so reuse of an existing file depends on how
	 * FileChecksum.isValid treats null.
	 */
	public DownloadTask(Context applicationContext, DownloadBean taskBean_, DownloadObserver listener_) 
	{
		this(applicationContext, taskBean_, listener_, null);
	}
	
	/**
	 * 
	 * @param applicationContext_ 当前应用的context
	 * @param taskBean_ 下载任务Bean 此Bean对象内有下载文件所需要的所有信息
	 * @param listener_ 下载回调接口
	 * @param md5value_  文件的校验值,如果传<code>null</code>则不进行校验, 如果文件已经下载完毕，
	 * 再次下载时会用此值校验已下载的文件。
	 */
	public DownloadTask(Context applicationContext_, DownloadBean taskBean_, DownloadObserver listener_, String md5value_) 
	{		
		context = applicationContext_.getApplicationContext();
		task = taskBean_;
		listener = listener_;    
		checksum = md5value_;
	}
	
    
    /**
     * Set only by pause and never cleared here, so once an instance is paused, any later loop in
     * that instance stops after its first read; volatile makes the write visible to the
     * downloading thread.
     */
    private volatile boolean paused;
    
	/**
	 * 探测链接
	 */
	private void probeConnection() 
	{
		// Connects to fileUrl and disconnects without reading the response, ignoring IO errors;
		// checkExists calls it only when an existing local file is accepted.
		HttpClient cli = HttpClientImpl.getInstance(context);

		HttpURLConnection con = null;
		try 
		{
			con = cli.openConnection(task.fileUrl);
			con.connect();
			con.disconnect();
		}
		catch (SocketTimeoutException e) 
		{}
		catch (IOException e) 
		{}
		finally 
		{
			if (null != con) 
			{
				con.disconnect();
			}
		}
	}

	/**
	 * 暂停下载
	 */
	public final synchronized void pause() {
		// Takes effect after the loop's next read returns: that buffer is neither written nor
		// counted, so currentSize stays the resume point.
		paused = true;
	}

	/**
	 * True only when both the id and the type equal the bean's, so a caller can match this task to
	 * a stored record.
	 */
	public final boolean matchesTask(long downloadId_, DownloadType downloadType_) {
		return task.id == downloadId_ && task.type == downloadType_;
	}

	@Override
	public final void run() 
	{		
		// When the device is not ready nothing is fetched: a bean with bytes already saved becomes
		// Pause so it can resume later, an empty one becomes Error, and onFail is reported in both
		// cases.
		if (!DeviceInit.getInstance(context).isReady()) 
		{
			if(task.currentSize > 0)
			{
				task.state = DownloadState.Pause;
			}
			else
			{
				task.state = DownloadState.Error;
			}
			listener.onFail(task);
			return;
		}

		
		listener.onStart(task);

		AsyncDownloadStore store = AsyncDownloadStore.getInstance(context);

		// The stored record is removed and, only for persistable beans, an InsertTask for the
		// current bean is queued on the store's own executor.
		store.removeAsync(task);
		
		if (task.persistable)
		{
			store.executor.execute(new InsertTask(store, task));
		}

        // Data is written to the temp path, for example a.apk.tmp for a.apk, and appears at
        // savePath only after a complete download is renamed.
        File tempFile = new File(task.savePath + ".tmp");
        File targetFile = new File(task.savePath);

		// -----------------  创建父目录----------------------------
		File dir = new File(targetFile.getParent());
		// Parent directories must exist before the temp file is opened below; the mkdirs result is
		// not checked, so a failure surfaces as FileNotFoundException when the file is opened.
		dir.mkdirs();
		// -------------------------------------------------------
		
		
		if (!checkExists(targetFile, store)) 
		{
			FileOutputStream outStream = null;
			InputStream inStream = null;
			RandomAccessFile raf = null;
            
			// 文件不存在，开始创建开始下载文件
			try 
			{
				final byte[] arr = new byte[3072];
                
				HttpClient httpClient = HttpClientImpl.getInstance(context);

				// Restarts from zero when the last run ended in Error, nothing was saved yet, or
				// the temp file is gone; any one of these resets currentSize and truncates the
				// temp file.
				if (task.state == DownloadState.Error || task.currentSize == 0 ||!tempFile.exists()) 
				{
					task.currentSize = 0;
					outStream = new FileOutputStream(tempFile);
					HttpURLConnection connection = httpClient.openConnection(task.fileUrl);
					// getResponseCode returns -1 when connecting fails, which lands in the Error
					// branch below like any other non-200 status.
					int code = httpClient.getResponseCode(connection);
					if (code == HttpURLConnection.HTTP_OK) 
					{
						task.state = DownloadState.Downloading;
						task.totalSize = connection.getContentLength();
						listener.onProgress(task);
						store.updateAsync(task);
						
						inStream = connection.getInputStream();
						int len;
						int currLen = 0;
						// Example: totalSize 1,000,000 gives segLen 10,000; with full 3072-byte
						// reads the counter passes it after the fourth read (12,288), so progress
						// and a store update happen about every 1% or a little more.
						int segLen = (int)(task.totalSize / 100); // 每1%响应一次
						
						while ((len = inStream.read(arr)) != -1) 
						{
							if(paused)
							{
								task.state = DownloadState.Pause;
								listener.onPause(task);
								break;
							}
							outStream.write(arr, 0, len);
							task.currentSize += len;
							
							currLen += len;
							
							if(currLen > segLen)
							{
								listener.onProgress(task);
								
								currLen = 0; // 当下载进度计算出来后 == 将长度置0 重新计算
								
								store.updateAsync(task);
							}
						}
						outStream.flush();
						// Only an exact size match completes; a pause or a stream that ends short
						// leaves the temp file and currentSize in place, so the next run takes the
						// resume branch.
						if(task.currentSize == task.totalSize)
						{
							task.state = DownloadState.Complete;
							tempFile.renameTo(targetFile);
							listener.onComplete(task);
						}
						store.updateAsync(task);
					} 
					else 
					{
						task.state = DownloadState.Error;
						listener.onFail(task);
					}

				} 
				else 
				{// 上次已经下载了一部分文件
					// Resume branch: the temp file is opened read-write without truncation and
					// sized to totalSize, so writes can land at any offset.
					raf = new RandomAccessFile(tempFile, "rw");
					raf.setLength(task.totalSize);  //设置长度
					HttpURLConnection connection = httpClient.openConnection(task.fileUrl);
					long startPosition = task.currentSize; // 上次下载到的位置
					long endPosition = task.totalSize - 1; // 文件的最后
					int readNum = 0;
					// Requests only the missing bytes; for currentSize 400 and totalSize 1000 this
					// sends bytes=400-999. It must be set before getResponseCode, which connects.
					connection.setRequestProperty("Range", "bytes=" +	startPosition + "-" + endPosition);
					int code = httpClient.getResponseCode(connection);
					int segLen = (int)(task.totalSize / 100); // 每1%响应一次
					// Only 206 continues; a 200 that ignores the range, or any other code, sets
					// Error, which makes the next run start over from zero.
					if (code == HttpURLConnection.HTTP_PARTIAL) 
					{
						task.state = DownloadState.Downloading;
						listener.onProgress(task);
						store.updateAsync(task);
						inStream = connection.getInputStream();
						int currLen = 0;
						while((readNum = inStream.read(arr)) != -1) 
						{
							if(paused)
							{
								task.state = DownloadState.Pause;
								listener.onPause(task);
								break;
							}
							// Each chunk is written at the offset equal to the number of bytes
							// already saved.
							raf.seek(task.currentSize);
							raf.write(arr, 0, readNum);
							
							task.currentSize += readNum;
							
							currLen += readNum;
							
							if(currLen > segLen)
							{
								listener.onProgress(task);
								
								currLen = 0; // 当下载进度计算出来后 == 将长度置0 重新计算
								
								store.updateAsync(task);
							}	
						}
					}
					else
					{
						task.state = DownloadState.Error;
						listener.onFail(task);
					}
					
					if(task.currentSize == task.totalSize)
					{
						task.state = DownloadState.Complete;
						tempFile.renameTo(targetFile);
						listener.onComplete(task);
					}
					store.updateAsync(task);
				}
			} 
			catch (SocketTimeoutException e) 
			{
                e.printStackTrace();
                // A timeout after some bytes were saved marks Pause so the partial temp file is
                // resumed later; with nothing saved it is Error.
                if(task.currentSize > 0)
                {
                	task.state = DownloadState.Pause;
                }
                else
                {
                	task.state = DownloadState.Error;
                }
                listener.onFail(task);
            } 
			catch (FileNotFoundException e) 
            {
                e.printStackTrace();
                // This catch must come before the IOException one because FileNotFoundException is
                // its subclass; a file that cannot be opened is always Error.
                task.state = DownloadState.Error;
                listener.onFail(task);
            } 
            catch (IOException e) 
            {
            	e.printStackTrace();
                if(task.currentSize > 0){
                	task.state = DownloadState.Pause;
                }
                else{
                	task.state = DownloadState.Error;
                }
                listener.onFail(task);
            } 
			finally 
			{
			    // Runs on every exit path to persist the final state, then closes whichever of the
			    // three streams were opened, each in its own try so one failing close does not
			    // skip the rest.
			    store.updateAsync(task);
				
				if (null != outStream) 
				{
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(null != inStream) 
				{
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}	
				
				if(null != raf)
				{
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}	
				}
				
               
			}
		}
	}
	
	/**
	 * 检测文件存在
	 * @param finalFile 最后文件
	 * @param store 下载记录存储
	 * @return 本地文件可直接使用时返回true
	 */
	private boolean checkExists(File finalFile, AsyncDownloadStore store)
	{
		// isMatched becomes true only when the checksum passes FileChecksum.isValid and equals,
		// ignoring case, the value computed from the file at savePath.
		boolean isMatched = false;
		if (finalFile.exists()) 
		{
			File file = new File(task.savePath);
			if(file.exists())
			{
			    FileChecksum.prepare();
			    if(FileChecksum.isValid(checksum))
			    {
			        FileChecksum.prepare();
        			String computed = FileChecksum.compute(file);
        			if (computed.equalsIgnoreCase(checksum)) 
        			{
        				isMatched = true;
        			}
			    }
			}
			
			// Each accepting branch probes the URL, marks the bean Complete with both sizes set to
			// the file length, stores it and reports onComplete before returning true.
			if(isMatched)
			{
			    probeConnection();
			    // ----------update bean------------------
				task.state = DownloadState.Complete;
				task.totalSize = finalFile.length();
				task.currentSize = task.totalSize;
				store.updateAsync(task);
				// --------------------------------------
				listener.onComplete(task); // 文件正确, 直接返回
				return true;
			}
			else if(task.type == DownloadType.Soft && !FileChecksum.isValid(checksum))// 软件不比较包名, 未提供校验值时直接视为已下载完成
			{
			    probeConnection();
			    // ----------update bean------------------
				task.state = DownloadState.Complete;
				task.totalSize = finalFile.length();
				task.currentSize = task.totalSize;
				store.updateAsync(task);
				// --------------------------------------
				listener.onComplete(task);
				return true;
			}
			else if(task.type == DownloadType.Game && !FileChecksum.isValid(checksum))
			{
				// Games without a usable checksum are accepted only if the file parses as an APK
				// whose package name matches packageName, ignoring case; otherwise the file is
				// deleted.
				File apkFile = new File(task.savePath);
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = apkFile.exists() ? pm.getPackageArchiveInfo(task.savePath,PackageManager.GET_ACTIVITIES): null;
				// ----游戏---- 比较包名--------
				if(null == packageInfo || !packageInfo.packageName.equalsIgnoreCase(task.packageName))
				{
					finalFile.delete();
				}
				else// 游戏文件是正确的
				{
				    probeConnection();
				    // ----------update bean------------------
					task.state = DownloadState.Complete;
					task.totalSize = finalFile.length();
					task.currentSize = task.totalSize;
					store.updateAsync(task);
					// --------------------------------------
					listener.onComplete(task); // 文件正确, 直接返回
					return true;
				}
			}
			else// 其他类型校验不通过则删除文件
			{
				// Reached when a checksum fails to match, whatever the type, and for other types
				// that have none; the file is deleted so run downloads it again.
				finalFile.delete();
			}
		}
		return false;
	}



}
