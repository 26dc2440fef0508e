/*
 * Search screen that implements SearchView for SearchPresenter. The presenter's callbacks may
 * arrive off the UI thread, so each one posts a Runnable that switches the visible panel: loading,
 * keyword flow, result list and the others. It is also a DownloadObserver, registered with the
 * application's download manager in onCreate and removed in onDestroy. Start, complete and pause
 * events for Soft or Game tasks update the matching result's downloadState and refresh the list.
 * resultAdapter, canLoadMore and loadingMore are shared with the Runnables, which write them on
 * the UI thread.
 */
package pj.ishuaji.cheat.search.apk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.appmanager.AppManager;
import framework.view.ListInnerButton;

import java.util.List;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.data.PrefSettings;

/**
 * Searching APK page
 */
@SuppressWarnings("unchecked")
public final class ActSearchApk extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadObserver, SearchView {
	
	/**
	 * The application's download manager, which delivers the DownloadObserver callbacks below.
	 */
	private TaskStore downloadManager;
	
	private View logoView;
	private View backButton;
	private View searchButton;
	private View clearEditButton;
	private View errorModeView;
	
	private SearchPresenter presenter;
	
	/**
	 * Null until results are shown and reset to null by ShowLoadingRunnable, so callbacks must
	 * check it before use.
	 */
	SearchResultAdapter resultAdapter;
	/**
	 * Cleared by disableLoadMore and set again when a new search starts loading.
	 */
	boolean canLoadMore = true;
	/**
	 * Set while a page request is outstanding, so repeated loadMore calls issue only one request.
	 */
	boolean loadingMore = false;
	
	@Override
	public final void showLoading() {
		runOnUiThread(new ShowLoadingRunnable(this));
	}
	
	@Override
	public final void showKeywords(final List result) {
		final int size = result.size();
		final String[] keywords = new String[size];
		for (int i = 0; i < size; i++) {
			keywords[i] = ((KeywordBean) result.get(i)).keyword;
		}
		
		runOnUiThread(new SetKeywordsRunnable(this, keywords));
	}
	
	@Override
	public final void showResults(final List result, final String keyword) {
		runOnUiThread(new ShowResultRunnable(this, result, keyword));
	}
	
	@Override
	public final void loadMore() {
		// Sets the flag before calling the presenter so a second scroll event during the request
		// is ignored.
		if (!this.canLoadMore || this.loadingMore) return;
		
		this.loadingMore = true;
		this.presenter.loadPage();
	}
	
	@Override
	public final void onStart(final DownloadBean task) {
		// Only the first result with a matching id is updated, then the method returns; other task
		// types are ignored.
		if (((task.type == DownloadType.Soft) || (task.type == DownloadType.Game)) && (this.resultAdapter != null)) {
			for (Object bean : this.resultAdapter.getItems()) {
				if (((GameListBean) bean).id == task.id) {
					((GameListBean) bean).downloadState = DownloadState.Downloading;
					runOnUiThread(new AdapterRefreshRunnable(this));
					return;
				}
			}
		}
	}
	
	@Override
	public final void showNoResultMode() {
		runOnUiThread(new LoadingStateRunnable(this));
	}

	@Override
	public final void onProgress(final DownloadBean bean) {}
	
	@Override
	public final void disableLoadMore() {
		this.canLoadMore = false;
	}
	
	@Override
	public final void onComplete(final DownloadBean task) {
		if (((task.type == DownloadType.Soft) || (task.type == DownloadType.Game)) && (this.resultAdapter != null)) {
			for (Object bean : this.resultAdapter.getItems()) {
				if (((GameListBean) bean).id == task.id) {
					((GameListBean) bean).downloadState = DownloadState.Complete;
					runOnUiThread(new ListAdapterRefreshRunnable(this));
					return;
				}
			}
		}
	}
	
	@Override
	public final void showKeywordsMode() {
		runOnUiThread(new ErrorStateRunnable(this));
	}
	
	@Override
	public final void onFail(final DownloadBean task) {}
	
	@Override
	public final void showErrorMode() {
		runOnUiThread(new NoResultStateRunnable(this));
	}
	
	@Override
	public final void onPause(final DownloadBean task) {
		if (((task.type == DownloadType.Soft) || (task.type == DownloadType.Game)) && (this.resultAdapter != null)) {
			for (final Object bean : this.resultAdapter.getItems()) {
				if (((GameListBean) bean).id == task.id) {
					((GameListBean) bean).downloadState = DownloadState.Pause;
					runOnUiThread(new NotifyAdapterRunnable(this));
					return;
				}
			}
		}
	}
	
	@Override
	public final void showListMode() {
		runOnUiThread(new NoKeywordToastRunnable(this));
	}
	
	/**
	 * Dispatches first by identity against the fixed buttons, then ListInnerButton download
	 * actions. Any other TextView is treated as a keyword from the flow, because
	 * SetKeywordsRunnable registers this activity as the flow's click listener, and its text is
	 * copied into the edit box and searched.
	 */
	@Override
	public final void onClick(View view) {
		if (view == this.clearEditButton) {
			((EditText) findViewById(R.id.searchEdit)).setText("");
		} else if (view == this.searchButton) {
			final String keyword = ((EditText) findViewById(R.id.searchEdit)).getText().toString();
			presenter.search(keyword);
		} else if (view == errorModeView) {
			presenter.showKeywords();
		} else if (view == backButton) {
			presenter.finish();
		} else if (view == logoView) {
			presenter.finish();
		} else if (view instanceof ListInnerButton) {
			view.getTag().toString();
			
			GameListBean bean = (GameListBean) view.getTag();
			// Per-row download state machine: Undownload queues a task, Downloading pauses it,
			// Pause resumes it, and Complete opens the saved APK.
			switch (bean.downloadState) {
			case Undownload:
				switch (bean.type) {
				case Game:
					if (!presenter.downloadStore.isRunning(bean.id, DownloadType.Game)) {
						presenter.downloadStore.addTask(bean.toDownloadTask(presenter.activity));
						final boolean wifiOnly = PrefSettings.getInstance(presenter.activity).isNoWifiOnlyAddTask();
						// without wifi a "wifi only" download is queued paused
						if (!presenter.downloadManager.isWifiConnected() && wifiOnly) {
							bean.downloadState = DownloadState.Pause;
						} else {
							bean.downloadState = DownloadState.Operating;
							presenter.downloadStore.start(bean.id, DownloadType.Game);
						}
					}
					break;
				case Soft:
					if (!presenter.downloadStore.isRunning(bean.id, DownloadType.Soft)) {
						presenter.downloadStore.addTask(bean.toDownloadTask(presenter.activity));
						final boolean wifiOnly = PrefSettings.getInstance(presenter.activity).isNoWifiOnlyAddTask();
						// Same rule as the Game branch: the task is added but left paused when
						// Wi-Fi is off and the preference is set.
						if (!presenter.downloadManager.isWifiConnected() && wifiOnly) {
							bean.downloadState = DownloadState.Pause;
						} else {
							bean.downloadState = DownloadState.Operating;
							presenter.downloadStore.start(bean.id, DownloadType.Soft);
						}
					}
					break;
				default:
					break;
				}
				// Operating is shown until a download callback replaces it; this also covers a
				// task that was already running.
				if (bean.downloadState != DownloadState.Pause)
					bean.downloadState = DownloadState.Operating;
				resultAdapter.notifyDataSetChanged();
				return;
			case Downloading:
				// The row shows Operating first; onPause later sets Pause when the manager reports
				// it.
				bean.downloadState = DownloadState.Operating;
				resultAdapter.notifyDataSetChanged();
				// Any type other than Game is paused as Soft.
				final DownloadType pauseType = bean.type == AppType.Game ? DownloadType.Game : DownloadType.Soft;
				if (presenter.downloadStore.isRunning(bean.id, pauseType)) {
					presenter.downloadStore.pause(bean.id, pauseType);
				}
				return;
			case Pause:
				bean.downloadState = DownloadState.Operating;
				resultAdapter.notifyDataSetChanged();
				final DownloadType resumeType = bean.type == AppType.Game ? DownloadType.Game : DownloadType.Soft;
				if (!presenter.downloadStore.isRunning(bean.id, resumeType)) {
					presenter.downloadStore.start(bean.id, resumeType);
				}
				return;
			case Complete: {
				DownloadBean task;
				switch (bean.type) {
				case Game:
					task = presenter.downloadStore.find(bean.id, DownloadType.Game);
					break;
				case Soft:
					task = presenter.downloadStore.find(bean.id, DownloadType.Soft);
					break;
				default:
					task = null;
					break;
				}
				// Opens the installer on the path recorded by the completed download task.
				AppManager.getInstance(presenter.activity).openApkFile(task.savePath);
				return;
			}
			default:
				break;
			}
		} else if (view instanceof TextView) {
			final String keyword = ((TextView) view).getText().toString();
			((EditText) findViewById(R.id.searchEdit)).setText(keyword);
			presenter.search(keyword);
		}
	}
	
	/**
	 * Presenter and download manager must exist before the listeners and showKeywords run.
	 * Registering as an observer last means callbacks only arrive once the views are wired.
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		presenter = new SearchPresenter(this, this);
		downloadManager = ((SoftApplication) getApplication()).getDownloadManager();
		
		View view = getLayoutInflater().inflate(R.layout.act_searchapk, null);
		
		((TextView)view.findViewById(R.id.txtTitlebar)).setText(getString(R.string.act_searchApk_title));
		view.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		view.findViewById(R.id.lv_logo).setVisibility(View.VISIBLE);
		
		setContentView(view);
		
		this.backButton = findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this);
		
		logoView = findViewById(R.id.lv_logo);
		logoView.setOnClickListener(this);
		
		this.clearEditButton = findViewById(R.id.btnClearEdit);
		this.clearEditButton.setOnClickListener(this);
		
		this.searchButton = findViewById(R.id.searchButton);
		this.searchButton.setOnClickListener(this);
		
		this.errorModeView = findViewById(R.id.act_searchApk_errorMode);
		this.errorModeView.setOnClickListener(this);
		
		presenter.showKeywords();
		
		downloadManager.addObserver(this);
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Without this removal the download manager would keep calling into a destroyed activity.
		downloadManager.removeObserver(this);
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// The last row never opens a detail page, because the count must exceed position + 1.
		if ((this.resultAdapter != null) && (resultAdapter.getCount() > position + 1)) {
			final GameListBean bean = resultAdapter.getBean(position);
			final Intent intent = new Intent();
			intent.setClass(presenter.activity, ActSoftAndGameDetail.class);
			intent.putExtra("id", bean.id);
			intent.putExtra("iconUrl", bean.imgUrl);
			switch (bean.type) {
			case Game:
				// The detail screen receives type 2 for games and 1 for soft; other types send no
				// type extra.
				intent.putExtra("type", 2);
				break;
			case Soft:
				intent.putExtra("type", 1);
				break;
			default:
				break;
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			presenter.activity.startActivity(intent);
			presenter.activity.overridePendingTransition(0, 0);
		}
	}
	
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back from the keyword flow leaves through the presenter; from any other panel it clears
		// the query and returns to the keywords. Either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (findViewById(R.id.act_searchApk_keywordFlow).getVisibility() == View.VISIBLE) {
				this.presenter.finish();
			} else {
				((EditText) findViewById(R.id.searchEdit)).setText("");
				this.presenter.showKeywords();
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
