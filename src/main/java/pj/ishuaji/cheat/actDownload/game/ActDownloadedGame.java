/*
 * Shows the completed game downloads in a list and keeps that list current. A GameListController
 * starts a background load whose GameLoadRunnable calls back showLoading, showList or showError,
 * and this activity forwards each call to the UI thread through small Runnables that switch
 * between the loading, list and error views. The activity registers with the TaskStore as a
 * DownloadObserver in onCreate and unregisters in onDestroy. It reloads when a Game download
 * completes, on restart and after a confirmed delete. Taps open the detail screen, long presses
 * offer deletion, and row buttons open the saved APK file.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import framework.appmanager.AppManager;
import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.view.DeleteDialog;
import framework.view.ListInnerButton;

import java.util.List;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.download.DownloadTab;

public final class ActDownloadedGame extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadObserver, GameListListener {
	private View btnBack, logoView, downloadButton;
	private GameListController controller;
	GameListAdapter gameAdapter;
	private TaskStore downloadManager;
	private SoftApplication app;

	/**
	 * The three GameListListener callbacks are invoked on the thread started by
	 * GameListController.load, so each one posts its view changes to the UI thread.
	 */
	@Override
	public final void showLoading() {
		runOnUiThread(new LoadingStateRunnable(this));
	}

	@Override
	public final void showList(List games) {
		runOnUiThread(new ShowListRunnable(this, games));
	}

	@Override
	public final void showError() {
		runOnUiThread(new ShowErrorRunnable(this));
	}

	@Override
	public final void onStart(DownloadBean task) {
	}

	@Override
	public final void onProgress(DownloadBean task) {
	}

	@Override
	public final void onComplete(DownloadBean task) {
		// Only Game downloads change this list, so completions of other types are ignored; the
		// reload runs on a new thread.
		if (task.type == DownloadType.Game) {
			controller.load();
		}
	}

	@Override
	public final void onFail(DownloadBean task) {
	}

	@Override
	public final void onPause(DownloadBean task) {
	}

	@Override
	public final void onClick(View v) {
		if (v == btnBack) {
			controller.close();
		} else if (v == logoView) {
			controller.close();
		} else if (v == downloadButton) {
			GameListController ctrl = controller;
			// Sets the shared DownloadTab.selected value to 3 before launching ActDownload. This
			// activity then finishes, so the new screen replaces it rather than stacking on top.
			DownloadTab.selected = 3;
			Intent intent = new Intent();
			intent.setClass(ctrl.activity, ActDownload.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ctrl.activity.startActivity(intent);
			ctrl.activity.finish();
			ctrl.activity.overridePendingTransition(0, 0);
		} else if (v instanceof ListInnerButton) {
			// Each row button carries its DownloadBean as its tag, which GameListAdapter.getView
			// sets on every bind, so the path belongs to the row currently shown.
			DownloadBean task = (DownloadBean) v.getTag();
			AppManager.getInstance(getApplicationContext()).openApkFile(task.savePath);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SoftApplication) getApplication();
		controller = new GameListController(this, this);
		downloadManager = ((SoftApplication) getApplication()).getDownloadManager();
		View xml = getLayoutInflater().inflate(R.layout.act_downloadedgame, null);
		TextView titleText = (TextView) xml.findViewById(R.id.txtTitlebar);
		titleText.setText(getString(R.string.act_downloadedGame_title));

		// Back and logo are made visible before setContentView, and both close the screen when
		// clicked.
		xml.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		xml.findViewById(R.id.lv_logo).setVisibility(View.VISIBLE);

		setContentView(xml);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		logoView = findViewById(R.id.lv_logo);
		logoView.setOnClickListener(this);

		downloadButton = findViewById(R.id.act_downloadedGame_downloadBtn);
		downloadButton.setOnClickListener(this);
		// The initial load and observer registration happen here, and onDestroy removes the
		// observer to match.
		controller.load();
		downloadManager.addObserver(this);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		downloadManager.removeObserver(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		GameListController ctrl = controller;
		// gameAdapter is assigned only by ShowListRunnable, so item clicks depend on the list
		// having been shown; position indexes the filtered game list.
		DownloadBean game = gameAdapter.getGame(position);
		Intent intent = new Intent();
		intent.setClass(ctrl.activity, ActSoftAndGameDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("id", game.id);
		intent.putExtra("type", 2);
		intent.putExtra("iconUrl", game.iconUrl);
		ctrl.activity.startActivity(intent);
		ctrl.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		GameListController ctrl = controller;
		DownloadBean game = gameAdapter.getGame(position);
		// The dialog receives the TaskStore, and its ReloadCallback reloads the list on confirm.
		// Returning true consumes the long press.
		DeleteDialog dialog = new DeleteDialog(ctrl.activity, game, ctrl.manager);
		dialog.setListener(new ReloadCallback(ctrl));
		dialog.show();
		return true;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen without a transition animation instead of using the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			controller.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		// Reloads on return so that deleted files or downloads finished in the meantime show up.
		controller.load();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// When the application reports isActiveRecently as true, this screen closes itself on
		// resume without animation.
		if (app.isActiveRecently()) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
