/*
 * Downloads the queued apps one at a time on a background thread into a fixed folder on external
 * storage, and hands each finished file to AppManager for install. doInBackground reports through
 * publishProgress with an integer code first: 1 is failure, 2 is starting the next app, 3 is queue
 * done, and 4 is size and percentage. onProgressUpdate turns these into DownloadProgressDialog
 * updates and toasts on the UI thread. The connection field is shared between the worker and
 * onCancel, which disconnects it to break a blocking read.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import framework.appmanager.ApkFile;
import framework.appmanager.AppManager;
import framework.download2.HttpClient;
import framework.download2.HttpClientImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.AppListItem;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.Formats;

final class ApkDownloadTask extends BaseDownloadTask {
	/**
	 * Counts apps started, not finished: it is incremented on each code 2, so the first app shows
	 * as 1 of N.
	 */
	private int completedCount;
	private boolean running = false;
	private final DownloadProgressDialog progressDialog;
	private HttpURLConnection connection = null;

	private final String saveDir = Environment.getExternalStorageDirectory()
			+ File.separator + "greenbean" + File.separator + "apk"
			+ File.separator;

	/**
	 * 存放下载百分比等描述的可重用的{@link StringBuilder}
	 */
	private static final StringBuilder messageBuilder = new StringBuilder();
	private SoftApplication app;

	/**
	 * 下载1个程序的最基本处理
	 * 
	 * @param connection
	 *            已打开的连接
	 * @param filePath
	 *            保存的文件路径
	 * @return true/false
	 */
	private boolean downloadToFile(HttpURLConnection connection,String filePath) {
		File file = new File(filePath);

		FileOutputStream out = null;
		InputStream is = null;

		try {
			out = new FileOutputStream(file);
			is = connection.getInputStream();

			final int total = connection.getContentLength();
			int count, totalCount = 0, tempCount = 0;
			byte[] buf = new byte[1024];

			// Progress is published about every 1% of the reported length and once more at the
			// end. For a 2,000,000 byte file step is 20,000, and after 1,000,000 bytes the
			// percentage is 1,000,000 * 100 / 2,000,000 = 50. The long multiply keeps totalCount *
			// 100 from overflowing int for files above about 21 million bytes.
			int step = total / 100;
			while ((count = is.read(buf)) != -1) {
				out.write(buf, 0, count);
				out.flush();
				totalCount += count;
				tempCount += count;

				if (total == totalCount || tempCount >= step) {
					tempCount = 0;

					messageBuilder.setLength(0); // 长度置0
					// Below 102 KB the downloaded amount shows as 0.0 instead of a formatted size.
					if (totalCount > 102 * 1024) { // 1MB=1024*1024=1048576
						messageBuilder.append(Formats.SIZE_FORMAT
								.format(totalCount * 1.0 / (1024 * 1024)));
					} else {
						messageBuilder.append("0.0");
					}
					messageBuilder.append("/")
							.append(Formats.SIZE_FORMAT.format(total * 1.0 / (1024 * 1024)))
							.append("MB");
					Object[] array = { 4, messageBuilder.toString(),
							(int) (totalCount * 100L / total) };
					publishProgress(array);
				}
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the item's resid and type to the base params, and picks the soft endpoint for type 1 or
	 * the game endpoint for type 2. Only a 200 response is written to disk; any other code, a
	 * write failure or a socket timeout publishes code 1 and returns false. The finally block
	 * disconnects whatever connection was opened, so each call releases its own.
	 */
	private boolean downloadApp(AppListItem item, String filePath) {
		HashMap map = app.getBaseParams();
		map.put("resid", String.valueOf(item.id));
		map.put("type", String.valueOf(item.type));
		String url = null;
		if (item.type==1) {
			url = CommonUtils
					.buildUrl(CommonUtils.URL_DOWNLOAD_SOFT, map);
		}else if (item.type==2) {
			url = CommonUtils
					.buildUrl(CommonUtils.URL_DOWNLOAD_GAME, map);
		}
		
		
		
		HttpClient httpClient = HttpClientImpl.getInstance(activity);
		try {
			// 让编译器允许下面捕获SocketTimeoutException
			if (false) throw (SocketTimeoutException) null;
			connection = httpClient.openConnection(url);
			
			
			int respCode = httpClient.getResponseCode(connection);
			
			if (respCode == 200) {// 1xx:Continue；2xx：Sucess；3xx：Redirection；4xx：Error；5xx：serverError

				url = connection.getURL().toString();

				if (downloadToFile(connection, filePath)) {
					return true;
				} else {
					publishProgress(1);
					return false;
				}
			}
			// 提示0：下载失败
			publishProgress(1);
			return false;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			publishProgress(1);
			return false;
		}finally{
			if (connection!=null) {
				connection.disconnect();
			}

		}
		
	}

	/**
	 * 强制中断下载线程（取消安装过程）
	 */
	@Override
	public final void onCancel() {
		// Clearing running stops the queue loop before the next app. Disconnecting makes an
		// in-progress read fail, which ends downloadToFile with false and publishes code 1; that
		// second pass skips the toast because running is already false.
		running = false;
		if (connection != null) {
			connection.disconnect();
		}
		progressDialog.dismiss();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The head item is only peeked. It is removed only after its download succeeds and install
		// is requested, so a failure or cancel leaves it at the head of the shared list.
		while (!pending.isEmpty() && running) {
			AppListItem item = (AppListItem) pending.peek();
			final String filePath = saveDir + item.name + ".apk";
			publishProgress(2, item.name);
			// A name that resolves outside saveDir, for example one containing ../, stops the
			// whole queue with code 1 before any request is made.
			if (!isInsideSaveDir(filePath)) {
				publishProgress(1);
				break;
			}
			if (downloadApp(item, filePath)) {
				AppManager.getInstance(activity).install(
						new ApkFile(item.id, item.packageName, filePath, item.name));
				pending.poll();
			} else {
				break;
			}
		}
		// Code 3 fires only when every item has been taken off the queue; a break on failure or a
		// cancel leaves items behind and skips it.
		if (pending.isEmpty()) {
			publishProgress(3);
		}

		return null;
	}

	/**
	 * Compares canonical paths so .. segments and links are resolved before the prefix test. The
	 * trailing separator keeps a sibling folder such as apk2 from matching apk, and an IOException
	 * counts as outside.
	 */
	private boolean isInsideSaveDir(String filePath) {
		try {
			String base = new File(saveDir).getCanonicalPath() + File.separator;
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public ApkDownloadTask(Activity activity, LinkedList pending) {
		super(activity, pending);
		app = (SoftApplication) activity.getApplication();
		running = true;
		// The dialog's total is fixed from the queue size at construction.
		progressDialog = new DownloadProgressDialog(activity, pending.size(),
				this);
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		super.onProgressUpdate(values);
		switch ((Integer) values[0]) {
		case 1:
			// The toast appears only while running, so a failure caused by the user's own cancel
			// stays silent; onCancel then dismisses the dialog either way.
			if (running) {
				// 提示0：下载失败
				CommonUtils.showToast(activity, activity
						.getString(R.string.server_error_downloading));
			}
			onCancel();
			return;
		case 2:
			// 切换下一个应用中...
			completedCount++;
			String appName = (String) values[1];
			progressDialog.updateCountAndName(completedCount, appName);
			// The dialog is shown lazily on the first code 2 rather than at construction.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			break;
		case 3:
			// 自动安装完成
			onCancel();
			Toast.makeText(activity, activity.getString(R.string.installComplete),
					Toast.LENGTH_LONG).show();
			break;
		case 4:
			String sizeDesc = (String) values[1];
			int percentage = (Integer) values[2];
			progressDialog.updateSizeAndProgress(sizeDesc, percentage);
			break;
		default:
			break;
		}
	}

}
