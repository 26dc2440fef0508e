/*
 * Holds one server command with its JSON content and hands the reply to one receiver, a
 * StatsCallback or a Handler, chosen by the constructor used. deliver treats a null reply as
 * failure: the callback gets FAILED_REPLY, and the handler gets a message whose what is -1 instead
 * of the command number.
 */
package pj.ishuaji.cheat.net.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import framework.download2.StatsCallback;

/**
 * 发给服务器的一条命令：命令号、JSON 内容，以及接收回复的回调或 Handler
 */
public class PJSocketRequest {
	/** 请求失败时交给回调的回复 */
	public static final String FAILED_REPLY = "{\"code\":-1}";

	public final int command;
	public final String content;
	private final StatsCallback callback;
	private final Handler handler;

	public PJSocketRequest(int command, String content, StatsCallback callback) {
		this.command = command;
		this.content = content;
		this.callback = callback;
		this.handler = null;
	}

	public PJSocketRequest(int command, String content, Handler handler) {
		this.command = command;
		this.content = content;
		this.callback = null;
		this.handler = handler;
	}

	/**
	 * 交出回复；reply 为 null 表示失败
	 */
	public void deliver(String reply) {
		if (callback != null) {
			callback.onStatsResult(reply == null ? FAILED_REPLY : reply);
		} else if (handler != null) {
			// Receivers tell replies apart by what; the reply itself rides in the bundle under
			// result, and is null on failure.
			Message msg = handler.obtainMessage(reply == null ? -1 : command);
			Bundle data = new Bundle();
			data.putString("result", reply);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
