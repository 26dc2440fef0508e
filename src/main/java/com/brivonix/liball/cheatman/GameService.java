/*
 * Shows a floating button over other apps and drives a memory scanning engine for a target process
 * chosen by pid. Commands arrive as intents through onStartCommand, and searches run on a
 * SearchThread. The engine reports back through StatusHandler, which updates status and
 * searchCount, and broadcastStatus announces each change. The status values used are 0 initial, 1
 * attach failed, 2 attached or reset, 3 searching, 5 results found and 6 value set. The button is
 * removed while the cheat dialog shows and re-added when it hides.
 */
package com.brivonix.liball.cheatman;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.brivonix.liball.cheatman.overlay.CheatDialog;
import com.brivonix.liball.cheatman.overlay.DraggableButton;
import com.brivonix.liball.cheatman.scan.ScanEngine;
import com.brivonix.liball.cheatman.scan.ScanmemEngine;
import com.brivonix.liball.cheatman.screen.DensityHelper;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

/**
 * 后台运行的程序
 * <p>主要是悬浮窗的显示和隐藏
 * 和相关的进程对外通信
 */
public class GameService extends Service {

	// 浮动的窗口
	private WindowManager windowManager = null;

	/**
	 * Layout object taken from the application, changed here and reused each time the button is
	 * re-added.
	 */
	private WindowManager.LayoutParams layoutParams = null;

	// 浮动的小按钮，可拖动效果
	DraggableButton floatingButton = null;

	// 点击后，显示的对话框
	CheatDialog cheatDialog = null;

	// 状态的处理句柄
	protected Handler messageHandler = new StatusHandler(this);

	// 当前的状态
	int status;

	// 搜索到的结果数
	int searchCount;

	// 处理目标进程的引擎
	ScanEngine engine;

	/**
	 * Pid of the current target, null until the first dialog-show intent; later intents compare
	 * against it to decide whether to reattach.
	 */
	private String pid;

	@Override
	public void onCreate() {
		// The engine gets messageHandler, so its reports are handled by StatusHandler on the
		// thread that created the service.
		engine = new ScanmemEngine(this, this.messageHandler);
		this.cheatDialog = new CheatDialog(this);
		this.status = 0;
		this.searchCount = 0;

		// 初始化屏幕信息，供layout自适应
		new DensityHelper(this);

		// 显示一个悬浮窗
		this.floatingButton  = new DraggableButton(getApplicationContext());
		this.floatingButton.setBackgroundResource(R.drawable.cheat_icon);
		this.floatingButton.setOnClickListener(new OverlayClickListener(this));

		this.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = ((SoftApplication) getApplication()).getLayoutParams();
		// TYPE_PHONE lets the button float above other apps; the flags keep it from taking key
		// focus and let touches outside it reach the app underneath.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.x = 0;
		this.layoutParams.y = 0;
		// Width and height both use the item height, so the button is square.
		this.layoutParams.width = DensityHelper.getItemHeight();
		this.layoutParams.height = DensityHelper.getItemHeight();
		// If the overlay cannot be added, the error is swallowed and the service keeps running
		// without a visible button.
		try { this.windowManager.addView(floatingButton, this.layoutParams); } catch (Exception ex) { }

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		try {
			// Any failure here, including removing a button that is not shown, is ignored, so
			// super.onDestroy still runs.
			if (this.engine != null && this.engine.isAttached()) {
				this.engine.detach();
			}
			this.windowManager.removeView(floatingButton);
		} catch (Exception ex) { }
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 根据 intent 中传来的 action，完成相应的操作
	 *
	 * action 可能是以下几种：
	 * <ul>
	 *     <li>com.brivonix.liball.cheatman.ACTION_DIALOG_SHOW：作弊对话框显示，隐藏悬浮按钮，必要时连接目标进程</li>
	 *     <li>com.brivonix.liball.cheatman.ACTION_DIALOG_HIDE：作弊对话框隐藏，重新显示悬浮按钮</li>
	 *     <li>com.brivonix.liball.cheatman.ACTION_DO_SEARCH：查找数值</li>
	 *     <li>com.brivonix.liball.cheatman.ACTION_DO_SET：设置数值</li>
	 *     <li>com.brivonix.liball.cheatman.ACTION_DO_RESET：重置查找结果</li>
	 * </ul>
	 *
	 * @param intent 传来的 intent
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int returnCode = Service.START_REDELIVER_INTENT; // 如果服务被异常地清除，系统会在稍后尝试重建服务，并采用与之前相同的Intent参数传递。
		/* 获取参数 */
		String action = null;
		// A null intent throws here and leaves action null, which falls through to the default
		// handling.
		try { action = intent.getAction(); } catch (Exception ex) {}

		if (action == null) {
			returnCode = super.onStartCommand(intent, flags, startId);
		} else {
			if (action.equals("com.brivonix.liball.cheatman.ACTION_DIALOG_SHOW")) {
				try { this.windowManager.removeView(this.floatingButton); } catch (Exception ex) { }
				// First show stores the pid and attaches; a null pid makes the engine report
				// failure, and since pid stays null the next show tries again.
				if (this.pid == null) {
					this.pid = intent.getStringExtra("pid");
					this.attachProcess(this.pid);
				} else if (this.pid.equals(intent.getStringExtra("pid"))) {
					// Same pid: replay the current status, plus the match count when results exist
					// (status 5), so a newly shown dialog can redraw.
					this.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", this.status);
					if (this.status == 5)
						this.broadcastStatus("com.brivonix.liball.cheatman.ACTION_SEARCH", "count", this.searchCount);
				} else {
					// Different pid: detach before attaching the new target.
					this.pid = intent.getStringExtra("pid");
					this.engine.detach();
					this.attachProcess(this.pid);
				}
			} else if (action.equals("com.brivonix.liball.cheatman.ACTION_DIALOG_HIDE")) {
				// Adding a view that is already attached throws, so the button is re-added only
				// when it has no parent.
				if (this.floatingButton.getParent() == null) {
					try { this.windowManager.addView(this.floatingButton, this.layoutParams); } catch (Exception ex) { }
				}
			} else if (action.equals("com.brivonix.liball.cheatman.ACTION_DO_SEARCH")) {
				// Restores the icon that StatusHandler swaps when results are found.
				this.floatingButton.setBackgroundResource(R.drawable.cheat_icon);
				String gold = intent.getStringExtra("gold");
				try {
					// Parsing only checks that gold is an integer: "100" passes, while "abc" or
					// null throws and is silently ignored. The original string is what gets passed
					// on.
					Integer.parseInt(gold);
					if (this.engine != null && this.engine.isAttached()) {
						// Status 3 is broadcast before the thread starts, so the dialog shows
						// searching at once while the search runs off this thread.
						this.status = 3;
						this.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", this.status);
						(new SearchThread(this, gold)).start();
					}
				} catch (Exception ex) { }
			} else if (action.equals("com.brivonix.liball.cheatman.ACTION_DO_SET")) {
				String gold = intent.getStringExtra("gold");
				try {
					Integer.parseInt(gold);
					// Completion of a set comes back as handler message 2, which sets status 6.
					if (this.engine != null && this.engine.isAttached())
						this.engine.setValue(gold);
				} catch (Exception ex) { }
			} else if (action.equals("com.brivonix.liball.cheatman.ACTION_DO_RESET")) {
				this.floatingButton.setBackgroundResource(R.drawable.cheat_icon);
				try {
					if (this.engine != null && this.engine.isAttached())
						this.engine.reset();
				} catch (Exception ex) { }
				// 连接成功
				this.status = 2;
				// Status 2 is broadcast even when the engine was not attached and nothing was
				// reset.
				this.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", this.status);
			}
		}

		return returnCode;
	}

	/**
	 * Resets status to 0 and installs the scanner binary first, because the command built by
	 * attach names the installed file.
	 */
	private void attachProcess(String pid) {
		// 初始状态
		this.status = 0;

		// 运行相应的组件，进行处理
        this.engine.installBinary();
        this.engine.attach(pid);
	}

	/**
	 * Sends a broadcast carrying one int extra; every status report from this service and
	 * StatusHandler goes through here.
	 */
	final void broadcastStatus(String action, String name, int value) {
		Intent it = new Intent(action);
		it.putExtra(name, value);
		sendBroadcast(it);
	}

}
