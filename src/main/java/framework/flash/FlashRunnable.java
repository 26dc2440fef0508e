/*
 * A Runnable that, when run, sends a flash-result request through DefaultFlashRequester using the
 * static FlashRomReceiver.lastFlashType, with both remaining arguments null.
 */
package framework.flash;

import android.content.Context;

import pj.ishuaji.cheat.flash.core.DefaultFlashRequester;

/**
 * 重启后发送上次刷机的结果统计
 */
final class FlashRunnable implements Runnable {
	private final FlashRomReceiver receiver;
	private final Context context;

	FlashRunnable(FlashRomReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		DefaultFlashRequester.getInstance().sendRequest(context, FlashRomReceiver.lastFlashType, null, null);
	}
}
