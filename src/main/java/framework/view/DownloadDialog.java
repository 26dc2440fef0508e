/*
 * A modal dialog that downloads one URL to a file and shows the size and percentage as it goes.
 * The constructor starts a DownloadRunnable thread at once. That thread calls downloadFile and
 * then posts one of the result runnables, which read the package-visible fields here. The back key
 * must be pressed twice to set cancelled, which the copy loop checks after each read.
 */
package framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import framework.image.SizeFormatter;
import framework.image.SizeUnit;

import pj.ishuaji.cheat.R;

public final class DownloadDialog extends Dialog {
	final Activity activity;
	final String url;
	boolean cancelled = false;
	final String savePath;

	TextView sizeText, percentText;

	ProgressBar progressBar;

	private int backPressCount = 0;
	private final SizeFormatter formatter;

	/**
	 * Result runnables read this on the UI thread. So a caller on the UI thread may replace it
	 * right after construction, as UpdateDialog does.
	 */
	DownloadDialogListener listener = DownloadDialogListener.NO_OP;

	public DownloadDialog(Activity activity, String fileName, String url, String savePath) {
		super(activity, R.style.theme_newPanel);
		setContentView(R.layout.dialog_download);
		// Not cancellable, so back presses reach onKeyDown instead of closing the dialog.
		setCancelable(false);

		this.url = url;
		this.activity = activity;
		this.savePath = savePath;
		this.formatter = SizeFormatter.getInstance();

		final TextView titleTxt = (TextView) findViewById(R.id.dialog_download_titleTxt);
		titleTxt.setText(this.activity.getString(R.string.dialog_download_titleTemplate, fileName));

		sizeText = (TextView) findViewById(R.id.dialog_download_sizeTxt);
		sizeText.setText("");

		percentText = (TextView) findViewById(R.id.dialog_download_percentageTxt);
		percentText.setText("");

		progressBar = (ProgressBar) findViewById(R.id.dialog_download_progressBar);

		new Thread(new DownloadRunnable(this)).start();
	}

	final boolean downloadFile(HttpURLConnection connection, String savePath) {
		final File saveFile = new File(savePath);
		final File saveDir = saveFile.getParentFile();
		if (saveDir != null) {
			saveDir.mkdirs();
		}

		final byte[] buffer = new byte[1024];
		final String totalSize = formatter.format(connection.getContentLength(), SizeUnit.MB) + "MB";

		boolean isSucceed;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(saveFile);
			input = connection.getInputStream();
			int currSize = 0;
			final int fileSize = connection.getContentLength();

			int count;
			// The read happens before the cancelled check. After cancellation, at most one more
			// chunk is read and then dropped without being written.
			while ((count = input.read(buffer)) != -1 && !cancelled) {
				output.write(buffer, 0, count);
				output.flush();
				currSize += count;

				final String currSizeStr = formatter.format(currSize, SizeUnit.MB) + "MB";
				// The 100L keeps the product in long, since currSize * 100 in int overflows past
				// about 21 MB. For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
				final int progress = (int) (currSize * 100L / fileSize);
				final String progressText = activity.getString(R.string.dialog_download_sizeTemplate, currSizeStr, totalSize);
				activity.runOnUiThread(new ProgressUpdateRunnable(this, progressText, progress));
			}

			output.flush();
			// A cancelled loop ends without an exception, so the flag is what turns the result
			// into a failure.
			isSucceed = !cancelled;
		} catch (IOException e) {
			isSucceed = false;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
			// Only a cancelled download removes the partial file. An IOException leaves whatever
			// was already written.
			if (cancelled) {
				saveFile.delete();
			}
		}

		return isSucceed;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			confirmToCancel();
			return true;

		case KeyEvent.KEYCODE_SEARCH:
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void confirmToCancel() {
		backPressCount++;

		// backPressCount is never reset, so only the first press ever just warns, and every later
		// press cancels.
		if (backPressCount < 2) {
			Toast.makeText(activity, "再按一次，将停止下载...", Toast.LENGTH_SHORT).show();
		} else {
			cancelled = true;
		}
	}
}
