/*
 * Serves as the default uncaught-exception handler installed in SoftApplication.onCreate. It logs
 * the error, pauses downloads and starts a thread that shows a crash toast. It then waits three
 * seconds so the toast can appear, relaunches the splash activity in a new task and ends the
 * process.
 */
package pj.ishuaji.cheat;

import android.content.Intent;
import android.os.Process;

import pj.ishuaji.cheat.splash.ActSplash;

final class CrashHandler implements  Thread.UncaughtExceptionHandler {
	final SoftApplication app;
	CrashHandler(SoftApplication app) {
		this.app = app;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		ex.printStackTrace();
		this.app.downloadManager.pauseAll();
		try {
			new CrashToastThread(this).start();
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClassName(this.app, ActSplash.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		System.exit( 2 );
		System.gc();
		Process.killProcess(Process.myPid());
	}
}
