/*
 * Shows the finished software downloads and reacts to taps on them.
 * DownloadedSoftController.loadSofts runs LoadSoftsTask on a worker thread, and that task calls
 * back into showLoading, showList or showError here to switch the layout. A completed Soft
 * download, a confirmed delete dialog and a restart each trigger another load. The activity
 * registers itself with the download manager in onCreate and unregisters in onDestroy.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.appmanager.AppManager;
import framework.view.DeleteDialog;
import framework.view.ListInnerButton;

import java.util.List;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.download.DownloadTab;

public final class ActDownloadedSoft extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadObserver, DownloadedSoftView {
	private DownloadedSoftController controller;
	/** 下载完成的软件的适配器 */
	SoftListAdapter adapter;
	/** 标题栏中返回按钮 */
	private View backButton;
	/** 标题栏中Logo */
	private View logoView;
	/** 跳到下载管理页面所用按钮 */
	private View downloadButton;

	// 下载管理器
	private TaskStore downloadManager;
	private SoftApplication app;

	/**
	 * 显示正在加载 
	 */
	@Override
	public final void showLoading() {
		// LoadSoftsTask calls these three methods from its worker thread, so each one posts a
		// Runnable that touches views only on the UI thread.
		runOnUiThread(new LoadingModeTask(this));
	}

	/**
	 * 以列表显示下载完成的软件列表 
	 */
	@Override
	public final void showList(List list) {
		runOnUiThread(new ListModeTask(this, list));
	}

	/**
	 * 显示加载错误
	 */
	@Override
	public final void showError() {
		runOnUiThread(new ErrorModeTask(this));
	}

	/**
	 * No action on start, progress, failure or pause; only a completed download changes the list.
	 */
	@Override
	public final void onStart(DownloadBean softDownload) {
	}

	/**
	 * 侦听软件的下载是否完成 
	 */
	@Override
	public final void onComplete(DownloadBean softdownload) {
		// Downloads of other types finish without a reload, since the list keeps only Soft
		// entries.
		if (softdownload.type == DownloadType.Soft) {
			controller.loadSofts();
		}
	}

	@Override
	public final void onProgress(DownloadBean softdownload) {
	}

	@Override
	public final void onFail(DownloadBean softdownload) {
	}

	@Override
	public final void onPause(DownloadBean softdownload) {
	}

	/**
	 * 各种按钮的点击
	 */
	@Override
	public final void onClick(View target) {
		// Title-bar views are compared by identity with the fields set in onCreate; row buttons
		// are matched by type because every row has its own instance.
		if (target == backButton) {
			// 标题栏中返回按钮点击
			controller.finishActivity();
		} else if (target == logoView) {
			// 标题栏中logo按钮点击
			controller.finishActivity();
		} else if (target == downloadButton) {
			// 跳到下载管理页面
			DownloadTab.selected = 2;
			// DownloadTab.selected is written before ActDownload is launched; this activity then
			// finishes with both transition animations suppressed, so the new screen replaces this
			// one.
			Intent intent = new Intent();
			intent.setClass(controller.activity, ActDownload.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			controller.activity.startActivity(intent);
			controller.activity.finish();
			controller.activity.overridePendingTransition(0, 0);
		} else if (target instanceof ListInnerButton) {
			// 针对每一个ListItem上有个按钮，说明点击了该按钮后就会安装软件
			DownloadBean current = (DownloadBean) target.getTag();
			// The button's tag is the DownloadBean bound by SoftListAdapter.getView, so the file
			// opened belongs to the row that was tapped.
			AppManager appHelper = AppManager.getInstance(getApplicationContext());
			appHelper.openApkFile(current.savePath);
		}
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 伪MVC模型的controller
		controller = new DownloadedSoftController(this, this);
		app = (SoftApplication) getApplication();
		downloadManager = app.getDownloadManager();

		View view = getLayoutInflater().inflate(R.layout.act_downloadedsoft, null);
		TextView activityTitle = (TextView) view.findViewById(R.id.txtTitlebar);
		activityTitle.setText(getString(R.string.act_downloadedSoft_title));
		view.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		view.findViewById(R.id.lv_logo).setVisibility(View.VISIBLE);
		setContentView(view);

		// 返回按钮
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		// logo
		logoView = findViewById(R.id.lv_logo);
		logoView.setOnClickListener(this);
		// 到下载管理页面
		downloadButton = findViewById(R.id.act_downloadedSoft_downloadBtn);
		downloadButton.setOnClickListener(this);

		controller.loadSofts();
		
		downloadManager.addObserver(this);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Pairs with addObserver in onCreate so the manager stops calling back into a destroyed
		// activity.
		downloadManager.removeObserver(this);
	}

	/**
	 * 跳到软件的详细信息页面 
	 * @param arg0
	 * @param arg1
	 * @param position
	 * @param arg3
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// adapter is assigned by ListModeTask, which also attaches this listener, so it is set
		// whenever a row can be clicked.
		DownloadBean soft = adapter.getSoftAt(position);
		Intent intent = new Intent();
		intent.setClass(controller.activity, ActSoftAndGameDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("id", soft.id);
		intent.putExtra("type", 1);
		intent.putExtra("iconUrl", soft.iconUrl);
		// Unlike the download button path, this activity is not finished, so returning here runs
		// onRestart and reloads the list.
		controller.activity.startActivity(intent);
		controller.activity.overridePendingTransition(0, 0);
	}

	/**
	 * 长按时跳出提示框，判断点击“确认后”删除已下载的软件
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		DownloadBean soft = adapter.getSoftAt(position);
		// The dialog gets the controller's download manager; confirming it runs ReloadListener,
		// which reloads the list.
		DeleteDialog dialog = new DeleteDialog(controller.activity, soft, controller.downloadManager);
		dialog.setListener(new ReloadListener(controller));
		dialog.show();
		return true;
	}

	/**
	 * 监听点击按键 
	 * @param keyCode 键码值
	 * @param event 事件参数
	 * @return 是否能正常处理
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			controller.finishActivity();
			isProcessed = true;
		} else {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

	/**
	 * 页面重新启动的时候
	 */
	@Override
	protected final void onRestart() {
		super.onRestart();
		// Reloads so the list reflects downloads that completed or files that vanished while the
		// activity was stopped.
		controller.loadSofts();
	}
}
