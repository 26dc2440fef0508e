/*
 * Receives server replies for LocalAppManager on the thread whose Looper it was created on,
 * storing each reply's "result" string in the manager before forwarding it.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 *
 * LocalAppManager所使用的Handler子类实现<br />
 * 负责接收服务器端返回的结果，并把其转发给UpdateResultCallback
 *
 */
final class UpdateHandler extends Handler {

	/**
	 * LocalAppManager实例
	 */
	final LocalAppManager manager;
	/**
	 *
	 * 构造函数<br />
	 * 由于是该Handler类需要与LocalAppManager类建立关联，因此通过构造函数直接回传实例<br />
	 * 并在handleMessage时转发到LocalAppManager的UpdateResultCallback
	 *
	 * @param manager LocalAppManager实例
	 */
	UpdateHandler(LocalAppManager manager) {
		this.manager = manager;
	}

	/**
	 * 复写Handler处理消息方法<br />
	 * 当参数中Message的what为11007时，将会把结果Json数据转发给回调
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		// resultJson is overwritten for every message, whatever its what; only what 11007 reaches
		// the callback, which must not be null.
		manager.resultJson = bundle.getString("result");
		switch (msg.what) {
		case 11007:
			manager.callback.onResult(manager.resultJson);
			break;
		}
	}
}
