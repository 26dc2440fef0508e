/*
 * Turns a message with what 1, sent by RemoveNotifyThread, into a call to reload; other values
 * only reach the base class.
 */
package pj.ishuaji.cheat.actManage;

import android.os.Handler;
import android.os.Message;

final class ManageHandler extends Handler {

	final ActManage manage;

	ManageHandler(ActManage activity) {
		manage = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1 :
				manage.reload();
				break;
		}
		super.handleMessage(message);
	}

}
