/*
 * Shows the crash-message toast on a separate thread started by CrashHandler.
 */
package pj.ishuaji.cheat;

import android.os.Looper;
import android.widget.Toast;

/**
 * 当系统崩溃时,由当前线程类为用户提示
 *
 */
final class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		// A Toast needs a Looper on the calling thread, so one is prepared here, and loop keeps
		// the thread alive while the toast is shown.
		Looper.prepare();
		Toast.makeText(crashHandler.app, crashHandler.app.getString(R.string.catch_error), Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
