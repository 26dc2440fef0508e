/*
 * Shows the download manager screen: a column of rows for every unfinished download, followed by
 * headers that open the installed/update list, quick install and the downloaded lists. onCreate
 * builds the layout once through populateList, which makes the rows in loadItems and then the
 * headers; loadCounts then tallies completed downloads by type. The activity observes the download
 * store from onResume until onDestroy, and each callback posts a helper runnable to the UI thread
 * that finds rows through parallel vectors sharing one index. When online, installed app versions
 * are uploaded and the reply fills the update count on the first header.
 */
package pj.ishuaji.cheat.actManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.image.DeviceInit;
import framework.image.ImageLoader;
import framework.view.ListInnerButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.actDownload.fastinstall.ActFastInstall;
import pj.ishuaji.cheat.actDownload.game.ActDownloadedGame;
import pj.ishuaji.cheat.actDownload.soft.ActDownloadedSoft;
import pj.ishuaji.cheat.actManage.actLocalAndUpdate.ActLocalAndUpdate;
import pj.ishuaji.cheat.util.CommonUtils;

public class ActManage extends Activity implements View.OnClickListener,
		DownloadObserver, UpdateListCallback {

	protected SoftApplication app;
	/**
	 * itemViews, progressBars, sizeViews, percentViews and buttons hold one entry per download row
	 * at the same index, so any removal must drop that index from all five. A row is found by the
	 * task stored as its progress bar's tag.
	 */
	Vector itemViews;
	Vector progressBars;
	Vector sizeViews;
	Vector percentViews;
	Vector buttons;

	/**
	 * Completed tasks from the store's listCompleted, set by loadCounts and walked again by
	 * onResume to recount.
	 */
	List allTasks;
	List errorList;
	List completedList;
	List updatableList;
	List gameList;
	List installedList; // 已经安装的列表
	List waitingList;
	List pausedList;
	/**
	 * Number of updatable apps from the server reply, written by UpdateCountRunnable.
	 */
	int updateCount = 0;
	/**
	 * Per-type tallies of completed tasks; loadCounts only adds to them, so every recount must
	 * zero them first, as ReloadRunnable and onResume do.
	 */
	int softCount;
	int romCount;
	int fontCount;
	int bootanimCount;
	int gameCount;
	int ringtoneCount;

	/**
	 * headerViews: index 0 opens the installed/update list, 1 quick install, 2 downloaded games
	 * with a soft link inside; footerViews hold the three text labels between sections.
	 */
	View[] headerViews;
	View[] footerViews;

	private TextView titleView;

	/**
	 * 代表“检测网络状态”的对象
	 */
	private DeviceInit netChecker = null;

	/**
	 * Supplies the progress and percent strings, the user app list and the upload of installed
	 * versions; it is built with this activity for both arguments.
	 */
	UpdateChecker helper = new UpdateChecker(this, this);

	/**
	 * Receives what 1 from RemoveNotifyThread and then calls reload.
	 */
	Handler handler = new ManageHandler(this);

	TaskStore downloadManager;

	boolean started = true;
	/**
	 * Set by addDownloadedSection; until then onResume skips its recount, since headerViews[2]
	 * does not exist yet.
	 */
	private boolean loaded = false;

	/**
	 * Count label on headerViews[0], first formatted with zeros in populateList and rewritten when
	 * the update reply arrives.
	 */
	TextView updateCountView = null;
	/**
	 * After loadItems this holds the last row's percent view; rows are reached through
	 * percentViews.
	 */
	TextView percentView;

	// 生成对应数量 tv和pb
	private void loadItems(int loadingSize) {
		// Builds one row per entry of pendingList in order, so loadingSize must not exceed its
		// size; each row goes into all five parallel vectors and into downloadLayout.
		int size = loadingSize;
		for (int i = 0; i < size; i++) {
			DownloadBean task = (DownloadBean) pendingList.get(i);
			View itemView = getLayoutInflater().inflate(
					R.layout.item_softremote, null);
			itemView.setOnClickListener(new ItemClickListener(this, task));
			ImageView itemIcon = (ImageView) itemView
					.findViewById(R.id.itemIcon);
			progressBar = (ProgressBar) itemView
					.findViewById(R.id.itemProgressbar);
			TextView itemName = (TextView) itemView.findViewById(R.id.itemName);
			TextView sizeView = (TextView) itemView
					.findViewById(R.id.itemTxtLoaded);
			percentView = (TextView) itemView
					.findViewById(R.id.itemTxtPercentage);
			ListInnerButton itemButton = (ListInnerButton) itemView
					.findViewById(R.id.itemButton);

			String iconName = task.name;
			String iconSrc = task.iconUrl;
			// A cached icon is set at once with a null tag; otherwise the tag records the URL and
			// a placeholder shows while the loader fetches the image into this view.
			ImageLoader imageLoader = ((SoftApplication) app)
					.getTmpFileManager();
			if (imageLoader.isCached(iconSrc)) {
				itemIcon.setTag(null);
				itemIcon.setImageBitmap(imageLoader.getBitmap(iconSrc, true));
			} else {
				itemIcon.setTag(iconSrc);
				itemIcon.setImageResource(R.drawable.default_soft);
				imageLoader.loadImage(iconSrc, itemIcon, this, true);
			}

			itemName.setText(iconName);
			// A failure formatting the size is logged and the row is still built.
			try {
				sizeView.setText(helper.formatProgress(task.currentSize,
						task.totalSize));
				// A total of zero or less counts as no progress, which also avoids dividing by
				// zero; a row with no progress shows the waiting text 等待下载 instead of the size
				// string.
				double totalProgress = 0.0;
				if (task.totalSize == 0 || task.totalSize <= 0)
					totalProgress = 0.0;
				else
					totalProgress = task.currentSize * 1.0 / task.totalSize;
				if (totalProgress == 0.0)
					sizeView.setText("等待下载");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (percentView != null)
				percentView.setText(helper.formatPercent(task.currentSize,
						task.totalSize));
			// The tag links this bar to its task; every runnable matches rows by reading it back.
			progressBar.setTag(task);
			progressBar.setMax(100);
			progressBars.add(progressBar);
			sizeViews.add(sizeView);
			percentViews.add(percentView);
			buttons.add(itemButton);
			// The waiting drawable is the default; the checks below replace it for Pause,
			// Downloading, Complete and Error.
			itemButton.setBackgroundDrawable(CommonUtils.createSelector(this,
					R.drawable.btn_waiting, R.drawable.btn_waiting));
			// A paused row shows the continue drawable. The vectors start empty in onCreate, so
			// index i is the bar just added. Progress is currentSize*100/totalSize cast to int,
			// e.g. 3,000 of 12,000 gives 25; a zero total leaves the bar at 0.
			if (task.state == DownloadState.Pause) {
				itemButton.setBackgroundDrawable(CommonUtils.createSelector(this,
						R.drawable.btn_countine, R.drawable.btn_countine));
				if (task.totalSize != 0)
					((ProgressBar) progressBars.get(i))
							.setProgress((int) (task.currentSize * 100 / task.totalSize));
			}
			// A running row shows the pausing drawable, so a tap will pause it, with the same
			// progress formula.
			if (task.state == DownloadState.Downloading) {
				itemButton.setBackgroundDrawable(CommonUtils.createSelector(this,
						R.drawable.btn_pausing_normal,
						R.drawable.btn_pasuing_selected));
				if (task.totalSize != 0)
					((ProgressBar) progressBars.get(i))
							.setProgress((int) (task.currentSize * 100 / task.totalSize));
			}
			if (task.state == DownloadState.Complete) {
				itemButton.setBackgroundDrawable(CommonUtils.createSelector(this,
						R.drawable.btn_install, R.drawable.btn_install));
				progressBar.setProgress(100);
			}
			// A failed row shows the download drawable and its bar is not set.
			if (task.state == DownloadState.Error) {
				itemButton
						.setBackgroundDrawable(CommonUtils.createSelector(this,
								R.drawable.btn_download_normal,
								R.drawable.btn_download_selected));
			}
			itemButton.setOnClickListener(new ButtonClickListener(this, task,
					itemButton));
			itemViews.add(itemView);
			// The first row uses firstParams (top margin 10), later rows normalParams (top margin
			// 5).
			if (i == 0)
				downloadLayout.addView(itemView, firstParams);
			else
				downloadLayout.addView(itemView, normalParams);
		}
		// The loading dialog is hidden only after all rows exist. The installed-version upload
		// then starts. Offline, the error page stays in their place.
		if (netChecker.isNetworkAvailable()) {
			findViewById(R.id.dialog).setVisibility(View.GONE);
			findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
			checkInstalledVersions();
		}
	}

	// 收取更新列表
	@Override
	public void onUpdateListReceived(String data) {
		// Hands the reply to UpdateCountRunnable on the UI thread, which writes updateCountView.
		runOnUiThread(new UpdateCountRunnable(this, data));
	}

	// 实时进度和状态通知

	public void reload(){
		// Called by ManageHandler after a row is removed; the runnable recounts and rebuilds the
		// downloaded header.
		runOnUiThread(new ReloadRunnable(this));
	}
	
	@Override
	public void onStart(DownloadBean task) {
		// Each observer callback posts through runOnUiThread so row views are only touched on the
		// UI thread: start switches the row button, progress refreshes all rows, complete removes
		// the row, and fail and pause go to DownloadRestoreTask and DownloadButtonResetTask.
		runOnUiThread(new ButtonStateRunnable(this, task));
	}

	@Override
	public void onProgress(DownloadBean task) {
		runOnUiThread(new ProgressUpdateRunnable(this));
	}

	@Override
	public void onComplete(DownloadBean task) {
		runOnUiThread(new RemoveItemRunnable(this, task));
	}

	@Override
	public void onFail(DownloadBean task) {
		runOnUiThread(new DownloadRestoreTask(this, task));
	}

	@Override
	public void onPause(DownloadBean task) {
		runOnUiThread(new DownloadButtonResetTask(this, task));
	}

	void loadCounts() {
		// Tallies completed tasks by type; tasks of any other type are counted nowhere. Each list
		// starts as a copy of the completed tasks, and completedList being non-null is what the
		// game header checks.
		allTasks = downloadManager.listCompleted();
		completedList = new LinkedList(allTasks);
		updatableList = new LinkedList(allTasks);
		errorList = new LinkedList(allTasks);
		waitingList = new LinkedList(allTasks);
		gameList = new LinkedList(allTasks);
		pausedList = new LinkedList(allTasks);

		for (int i = 0; i < allTasks.size(); i++) {
			DownloadBean task = (DownloadBean) allTasks.get(i);
			if (task.type == DownloadType.Soft) {
				softCount = softCount + 1;
			} else if (task.type == DownloadType.Font) {
				fontCount = fontCount + 1;
			} else if (task.type == DownloadType.Bootanim) {
				bootanimCount = bootanimCount + 1;
			} else if (task.type == DownloadType.Game) {
				gameCount = gameCount + 1;
			} else if (task.type == DownloadType.Ringtone) {
				ringtoneCount = ringtoneCount + 1;
			} else if (task.type == DownloadType.Rom) {
				romCount = romCount + 1;
			}
		}
	}

	LinearLayout downloadLayout;

	List pendingList; // 待下载列表

	ProgressBar progressBar;

	LinearLayout.LayoutParams firstParams;

	LinearLayout.LayoutParams normalParams;

	private void populateList() {

		// Keeps every task not in Complete state, in store order, as pendingList; the rows are
		// built from it.
		List alldatas = downloadManager.listAll();
		DownloadBean itemData;
		pendingList = new LinkedList();
		for (Iterator iterator = alldatas.iterator(); iterator.hasNext();) {
			itemData = (DownloadBean) iterator.next();
			if (itemData.state != DownloadState.Complete) {
				pendingList.add(itemData);
				String tag = "下载中的数据 -> " + itemData.toString();
			}
		}
		int loadingSize = pendingList.size();
		// 先生成一个TextView
		footerViews[0] = getLayoutInflater().inflate(R.layout.list_text, null);
		TextView txtWord = (TextView) footerViews[0]
				.findViewById(R.id.txtWord);
		txtWord.setText(R.string.downloading_word);
		downloadLayout.addView(footerViews[0]);

		// 生成对应数量 tv和pb
		loadItems(loadingSize);

		footerViews[1] = getLayoutInflater().inflate(R.layout.list_text, null);
		txtWord = (TextView) footerViews[1].findViewById(R.id.txtWord);
		txtWord.setText(R.string.backupDirInfoTitle);
		downloadLayout.addView(footerViews[1]);

		headerViews[0] = getLayoutInflater().inflate(
				R.layout.list_btn_selection, null);
		headerViews[0].setBackgroundDrawable(CommonUtils.createSelector(this,
				R.drawable.manager_bg_list_normal,
				R.drawable.manager_bg_list_selected));
		headerViews[0].setOnClickListener(this);
		TextView listName = (TextView) headerViews[0]
				.findViewById(R.id.txtListName);
		listName.setText(R.string.install_soft);
		updateCountView = (TextView) headerViews[0]
				.findViewById(R.id.txtListNum);
		String countWord;
		// Shows zero counts until UpdateCountRunnable writes the server reply.
		countWord = getString(R.string.can_update_soft, 0, 0);
		updateCountView.setText(countWord);

		downloadLayout.addView(headerViews[0], firstParams);

		// 一键安装列表按钮
		headerViews[1] = getLayoutInflater().inflate(
				R.layout.list_btn_selection, null);
		headerViews[1].setBackgroundDrawable(CommonUtils.createSelector(this,
				R.drawable.manager_bg_list_normal,
				R.drawable.manager_bg_list_selected));
		headerViews[1].setOnClickListener(this);
		listName = (TextView) headerViews[1].findViewById(R.id.txtListName);
		listName.setText(R.string.quickInstall);
		TextView listNum = (TextView) headerViews[1]
				.findViewById(R.id.txtListNum);
		listNum.setText("12" + "个可一键安装");

		downloadLayout.addView(headerViews[1], normalParams);

		footerViews[2] = getLayoutInflater().inflate(R.layout.list_text, null);
		txtWord = (TextView) footerViews[2].findViewById(R.id.txtWord);
		txtWord.setText(R.string.downloaded_word);
		downloadLayout.addView(footerViews[2]);

		addDownloadedSection();
	}

	private void checkInstalledVersions() {
		// Builds pkgs and versionCodes in step from listUserApps, so they share indexes; each
		// entry is a map read under the keys pkg and versioncode.
		List pkgs = new ArrayList();
		List versionCodes = new ArrayList();
		installedList = new ArrayList();
		installedList = helper.listUserApps();
		for (int i = 0; i < installedList.size(); i++) {
			String pkg = (String) ((Map) installedList.get(i)).get("pkg");
			String versionCode = (String) ((Map) installedList.get(i))
					.get("versioncode");
			pkgs.add(pkg);
			versionCodes.add(versionCode);

		}
		helper.uploadUpdateList(pkgs, versionCodes);
	}

	/**
	 * Appends the game header as the last child of downloadLayout, with its txtListSoft child
	 * given its own listener for downloaded software. Called from onCreate before loadCounts,
	 * completedList is still null, so the count shows 0 until onResume recounts.
	 */
	final void addDownloadedSection() {
		headerViews[2] = getLayoutInflater().inflate(
				R.layout.list_btn_selection_downloaded, null);
		headerViews[2].setBackgroundDrawable(CommonUtils.createSelector(this,
				R.drawable.manager_bg_list_normal,
				R.drawable.manager_bg_list_selected));
		headerViews[2].setOnClickListener(this);
		headerViews[2].findViewById(R.id.txtListSoft).setOnClickListener(this);
		TextView listName = (TextView) headerViews[2]
				.findViewById(R.id.txtListName);
		listName.setText(R.string.game);
		TextView listNum = (TextView) headerViews[2]
				.findViewById(R.id.txtListNum);
		if (completedList != null)
			listNum.setText(String.valueOf(gameCount));
		else
			listNum.setText("0");

		downloadLayout.addView(headerViews[2], normalParams);
		loaded = true;
	}

	@Override
	public void onClick(View v) {
		// Headers 0 and 1 replace this screen and finish it; the two downloaded lists open on top
		// of it. Quick install needs a network, otherwise a toast asks the user to turn it on.
		if (v == headerViews[0]) {
			Intent intent = new Intent(this, ActLocalAndUpdate.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		}
		else if (v == headerViews[1]) {
			if (DeviceInit.getInstance(app).isNetworkAvailable()) {
				Intent intent = new Intent(this, ActFastInstall.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
			} else {
				CommonUtils.showToast(ActManage.this, "抱歉，请您打开手机网络，重新试一下。");
			}
		}
		else if (v.getId() == R.id.txtListSoft) {
			startActivity(new Intent(this, ActDownloadedSoft.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		}
		else if (v == headerViews[2]) {
			Intent intent = new Intent(this, ActDownloadedGame.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}

		// 刷新
		else if (v.getId() == R.id.net_error_page) {
			// The error page acts as a retry: once online the activity restarts from its own
			// intent with no transition; still offline, the tap does nothing.
			if (netChecker.isNetworkAvailable()) {
				Intent intent = getIntent();
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_act_download);

		app = (SoftApplication) getApplication();
		downloadManager = ((SoftApplication) getApplication())
				.getDownloadManager();
		netChecker = DeviceInit.getInstance(ActManage.this);
		titleView = (TextView) findViewById(R.id.txtTitlebar);
		titleView.setText("下载管理");
		findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);
		findViewById(R.id.lv_logo).setVisibility(View.INVISIBLE);

		// Offline shows only the error page; online shows the loading dialog, which loadItems
		// hides after the rows exist. The list is built in both cases.
		if (!netChecker.isNetworkAvailable()) {
			ImageView netErrorPage = (ImageView) findViewById(R.id.net_error_page);
			netErrorPage
					.setImageResource(R.drawable.selector_act_all_networkerror);
			netErrorPage.setOnClickListener(this);
			netErrorPage.setVisibility(View.VISIBLE);
			findViewById(R.id.dialog).setVisibility(View.GONE);
			findViewById(R.id.mainlayout).setVisibility(View.GONE);

		} else {
			findViewById(R.id.dialog).setVisibility(View.VISIBLE);
			findViewById(R.id.mainlayout).setVisibility(View.GONE);
		}
		downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
		headerViews = new View[3];
		footerViews = new View[3];
		firstParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		normalParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		firstParams.topMargin = 10;
		firstParams.leftMargin = firstParams.rightMargin = 10;
		normalParams.topMargin = 5;
		normalParams.leftMargin = normalParams.rightMargin = 10;

		// The vectors must exist before populateList, since loadItems appends to them; loadCounts
		// runs after it, so allTasks is set before onResume reads it.
		itemViews = new Vector();
		progressBars = new Vector();
		sizeViews = new Vector();
		percentViews = new Vector();
		buttons = new Vector();
		populateList();
		loadCounts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addObserver in onResume, so the activity keeps observing while paused.
		downloadManager.removeObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		downloadManager.addObserver(this);
		// Once the layout exists, zeroes and recounts the per-type tallies from allTasks and
		// rewrites the game header's count.
		if (loaded) {
			softCount = 0;
			romCount = 0;
			fontCount = 0;
			bootanimCount = 0;
			gameCount = 0;
			ringtoneCount = 0;
			for (int i = 0; i < allTasks.size(); i++) {
				DownloadBean task = (DownloadBean) allTasks.get(i);
				if (task.type == DownloadType.Soft) {
					softCount = softCount + 1;
				} else if (task.type == DownloadType.Font) {
					fontCount = fontCount + 1;
				} else if (task.type == DownloadType.Bootanim) {
					bootanimCount = bootanimCount + 1;
				} else if (task.type == DownloadType.Game) {
					gameCount = gameCount + 1;
				} else if (task.type == DownloadType.Ringtone) {
					ringtoneCount = ringtoneCount + 1;
				} else if (task.type == DownloadType.Rom) {
					romCount = romCount + 1;
				}
			}
			TextView listNum = (TextView) headerViews[2]
					.findViewById(R.id.txtListNum);
			if (completedList != null)
				listNum.setText(String.valueOf(gameCount));
			else
				listNum.setText("0");
		}

		// If the application reports it was recently active, this screen closes at once without a
		// transition.
		if (((SoftApplication) app).isActiveRecently()) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
