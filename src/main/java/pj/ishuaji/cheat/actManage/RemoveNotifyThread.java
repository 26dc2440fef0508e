/*
 * Sends a message with what 1 to the activity's handler from a new thread; the handler calls
 * reload, which posts ReloadRunnable to the UI thread.
 */
package pj.ishuaji.cheat.actManage;

import android.os.Message;

final class RemoveNotifyThread extends Thread {

	final RemoveItemRunnable owner;

	RemoveNotifyThread(RemoveItemRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		owner.manage.handler.sendMessage(message);
	}

}
