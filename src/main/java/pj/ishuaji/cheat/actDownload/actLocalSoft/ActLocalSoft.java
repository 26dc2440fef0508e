/*
 * Shows the phone's installed apps next to the server's list of available updates and queues
 * downloads for them. onCreate starts InstalledAppLoader, which fills installedApps on a worker
 * thread and posts message 703 to the LocalSoftHandler. requestUpdateList sends the installed
 * packages and versions to the server, and onResponse parses the reply into serverApps and posts
 * 1001. mergeInstalledApps then moves each installed app that has a server entry onto that entry,
 * and markDownloadState sets the flags from the download manager's tasks. The raw reply is kept in
 * responseJson so click handlers can rebuild a LocalApkBean by index.
 */
package pj.ishuaji.cheat.actDownload.actLocalSoft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import framework.appmanager.AppManager;
import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.view.ListInnerButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.actDownload.InstalledAppLoader;
import pj.ishuaji.cheat.actManage.ActManage;
import pj.ishuaji.cheat.apkDetail.DetailDataLoader;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.DataSyncThread;
import pj.ishuaji.cheat.util.HttpRequestThread;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.flash.FlashMarker;
import pj.ishuaji.cheat.log.RequestCallback;

@SuppressWarnings("unchecked")
public class ActLocalSoft extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener, FlashMarker, RequestCallback {

    SoftApplication softApp;
    private TextView titleView;
    private ImageView rightImage;
    private ImageView backButton;
    private ImageView leftImage;
    private ImageView logoImage;

    private Button updateAllButton;

    LocalSoftAdapter adapter;
    View updateAllLayout;
    ProgressBar progressBar;
    ListView listView;
    /**
     * Filled by InstalledAppLoader off the main thread, and each loadInstalledApps call replaces
     * it with a fresh list.
     */
    List installedApps;
    private List downloadedTasks;
    private List pendingTasks;
    private TaskStore downloadManager;
    /**
     * Entries are appended in the order of the reply's "results" array, so index i here is read as
     * results element i when queuing downloads.
     */
    List serverApps;
    Handler handler;

    /**
     * Set on every response whatever its status, and read by onClick to rebuild download beans.
     */
    private String responseJson = null;

    /**
     * Shown in this order by showMenu, and AppActionClickListener receives the index of the chosen
     * item.
     */
    private String[] menuItems = { "启动", "卸载", "详细信息" };
    boolean needReload = false;
    int counter = 0;

    /**
     * Offset between a list position and its installedApps index, the same 2 that onItemClick
     * subtracts.
     */
    private static final int DIFFERENCE = 2;

    final DetailDataLoader helper = new DetailDataLoader(ActLocalSoft.this);

    private void loadInstalledApps() {
	// A new list each time, so a reload never mixes with entries that an earlier loader is still
	// adding to its own list.
	installedApps = new LinkedList();
	InstalledAppLoader loader = new InstalledAppLoader(this, installedApps,
		handler);
	loader.start();
    }

    /**
     * Joins entries as "pkg|versionCode&uplist=". For apps a (version 3) and b (version 5), the
     * value after trimming is "a|3&uplist=b|5". The reply comes back through onResponse with requestCode
     * 1001.
     */
    void requestUpdateList() {
	String upList = "";
	for (int i = 0; i < installedApps.size(); i++) {
	    String item = upList + ((AppInfo) installedApps.get(i)).packageName;
	    upList = item + "|" + ((AppInfo) installedApps.get(i)).versionCode
		    + "&uplist=";
	}
	// With no installed apps, upList stays empty and no uplist parameter is added.
	HashMap params = softApp.getStatParams();
	if (upList != null && upList.length() != 0) {
	    // drop the trailing "&uplist=" separator
	    params.put("uplist", upList.substring(0, upList.length() - 8));
	}
	String url = CommonUtils.buildUrl(CommonUtils.updateListUrl, params);
	new HttpRequestThread(this, this, url, 1001).start();
    }

    void showDetail(AppInfo app) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setIcon(app.icon);
	builder.setTitle(app.label);
	builder.setMessage(app.describe());
	builder.create().show();
    }

    private void showMenu(final AppInfo app) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.manager));
	builder.setItems(menuItems, new AppActionClickListener(this, app));

	AlertDialog goLaunch = builder.create();
	goLaunch.show();
    }

    final void markDownloadState() {
	// First pass: a server app whose package matches a completed task is marked downloaded and
	// installed and not updatable, and the break stops at the first match.
	if (downloadedTasks != null && downloadedTasks.size() != 0) {
	    for (int i = 0; i < serverApps.size(); i++) {
		for (int j = 0; j < downloadedTasks.size(); j++) {
		    if (((AppInfo) serverApps.get(i)).packageName
			    .equals(((DownloadBean) downloadedTasks.get(j)).packageName)) {
			((AppInfo) serverApps.get(i)).downloaded = true;
			((AppInfo) serverApps.get(i)).installed = true;
			((AppInfo) serverApps.get(i)).updatable = false;
			break;
		    }
		}
	    }
	}
	// The second pass covers only apps not marked downloaded, and a package match in pendingTasks
	// marks the app installed and updatable.
	if (pendingTasks != null && pendingTasks.size() != 0) {
	    for (int i = 0; i < serverApps.size(); i++) {
		if (!((AppInfo) serverApps.get(i)).downloaded) {
		    for (int j = 0; j < pendingTasks.size(); j++) {
			if (((AppInfo) serverApps.get(i)).packageName
				.equals(((DownloadBean) pendingTasks.get(j)).packageName)) {
			    ((AppInfo) serverApps.get(i)).downloaded = false;
			    ((AppInfo) serverApps.get(i)).installed = true;
			    ((AppInfo) serverApps.get(i)).updatable = true;
			}
		    }
		}
	    }
	}
    }

    void mergeInstalledApps() {
	// copy local details onto the matching server entry and drop it from the installed list
	for (int i = 0; i < installedApps.size(); i++) {
	    int j = 0;
	    while (j < serverApps.size()) {
		AppInfo local = (AppInfo) installedApps.get(i);
		AppInfo server = (AppInfo) serverApps.get(j);
		if (!local.packageName.equals(server.packageName)) {
		    j++;
		    continue;
		}
		// Local fields overwrite the server entry, while resourceId, type, iconPath and fileSize
		// from the reply stay.
		server.icon = local.icon;
		server.label = local.label;
		server.versionName = local.versionName;
		server.versionCode = local.versionCode;
		server.packageName = local.packageName;
		server.apkFile = local.apkFile;
		server.activityName = local.activityName;
		// Flags are reset here so that markDownloadState alone decides them.
		server.installed = false;
		server.updatable = false;
		server.downloaded = false;
		installedApps.remove(i);
		// After the removal the indexes shift, so the scan restarts from the first installed app.
		// With installed [x, y] and server [y], y is merged and removed, x is checked again, and
		// installed is left as [x].
		i = -1;
		break;
	    }
	}
	markDownloadState();
    }

    @Override
    public final void onResponse(int status, String body, int requestCode,
	    String url) {
	responseJson = body;
	// Only status 3 reads the body, while statuses 1 and 2 just post 1023 or 1024 and leave
	// serverApps as it was.
	if (status == 3) {
	    switch (requestCode) {
	    case 1001:
		try {
		    JSONObject jsonObj = new JSONObject(body);
		    int code = jsonObj.getInt("code");
		    // A code of 0 or 1 parses the results and any other code gives an empty serverApps. A
		    // JSONException leaves serverApps at its earlier value, and 1001 is still posted.
		    if (code == 1 || code == 0) {
			serverApps = new LinkedList();
			serverApps = AppInfo.parseList(body, serverApps);
		    } else
			serverApps = new LinkedList();
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		handler.sendEmptyMessage(1001);
		break;
	    }
	} else if (status == 1)
	    handler.sendEmptyMessage(1023);
	else if (status == 2)
	    handler.sendEmptyMessage(1024);
    }

    @Override
    public void onClick(final View v) {

	// Back, logo and the back key all leave for ActManage without an animation and finish this
	// screen.
	if (v == backButton || v == logoImage) {
	    Intent intent = new Intent(ActLocalSoft.this, ActManage.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    startActivity(intent);
	    overridePendingTransition(0, 0);
	    finish();
	    return;
	}

	if (v == updateAllButton) {
	    int size = serverApps.size();
	    // pendingTasks is refreshed from every task the manager holds. A server app whose
	    // resourceId equals any task id is skipped, so it is not queued twice.
	    List list = downloadManager.listAll();
	    pendingTasks = new ArrayList();
	    pendingTasks.addAll(list);
	    for (int i = 0; i < size; i++) {
		AppInfo app = (AppInfo) serverApps.get(i);
		boolean neededToUpdate = false;
		for (int j = 0; j < pendingTasks.size(); j++) {
		    if (((DownloadBean) list.get(j)).id == app.resourceId) {
			neededToUpdate = true;
			break;
		    }
		}
		if (!neededToUpdate) {
		    try {
			// Relies on serverApps index i matching results element i, and any exception while
			// reading or queuing skips just this app.
			JSONArray results = (new JSONObject(responseJson))
				.getJSONArray("results");
			JSONObject after = results.getJSONObject(i);
			int id = after.getInt("resource_id");
			app.updatable = true;
			app.installed = true;
			currentApp = LocalApkBean.fromJson(responseJson, i);
			downloadManager.addTask(currentApp
				.toDownloadTask(this));
			// Type "1" starts a soft download and "2" a game download, and other types are added
			// but not started.
			if (currentApp.type.equals("1"))
			    downloadManager.start(id, DownloadType.Soft);
			if (currentApp.type.equals("2"))
			    downloadManager.start(id, DownloadType.Game);
		    } catch (Exception e) {

		    }

		}
	    }
	    adapter.setData(installedApps, serverApps);
	    adapter.notifyDataSetChanged();
	    CommonUtils.showMessage(ActLocalSoft.this,
		    getString(R.string.downloadTaskHint));
	    return;
	}

	if (!(v instanceof ListInnerButton))
	    return;

	Object tag = v.getTag();

	if (tag instanceof AppInfo) {
	    AppInfo app = (AppInfo) tag;
	    // Downloaded apps open the APK saved under the package name, updatable ones go to
	    // ActManage, and apps not installed are queued for download.
	    if (app.downloaded) {
		String string = "/sdcard/ishuaji/apk/" + app.packageName
			+ ".apk";
		AppManager.getInstance(this).openApkFile(string);
	    } else if (app.updatable) {
		Intent intent = new Intent(this, ActManage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	    } else if (!app.installed) {
		if (CommonUtils.isSdcardAvailable()) {
		    int resourceId = app.resourceId;
		    JSONArray results = null;
		    int i = 0;
		    try {
			results = (new JSONObject(responseJson))
				.getJSONArray("results");
			// Finds the results index whose resource_id equals the tapped app's. If none matches
			// or parsing fails, i stays 0 and element 0 is queued.
			for (int j = 0; j < results.length(); j++) {
			    JSONObject after = results.getJSONObject(j);
			    int id = after.getInt("resource_id");
			    if (id == resourceId)
				i = j;
			}
		    } catch (Exception e) {
		    }
		    app.updatable = true;
		    app.installed = true;
		    currentApp = LocalApkBean.fromJson(responseJson, i);
		    downloadManager.addTask(currentApp.toDownloadTask(this));
		    if (currentApp.type.equals("1"))
			downloadManager.start(resourceId, DownloadType.Soft);
		    if (currentApp.type.equals("2"))
			downloadManager.start(resourceId, DownloadType.Game);

		    adapter.setData(installedApps, serverApps);
		    adapter.notifyDataSetChanged();
		    CommonUtils.showMessage(ActLocalSoft.this,
			    getString(R.string.downloadTaskHint));
		    Intent intent = new Intent(this, ActManage.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    startActivity(intent);
		    overridePendingTransition(0, 0);
		    finish();
		} else {
		    CommonUtils.showMessage(ActLocalSoft.this,
			    getString(R.string.no_sdcard));
		}
	    }
	} else if (tag instanceof Integer) {
	    int position = (Integer) tag;
	    AppInfo app = (AppInfo) installedApps.get(position
		    - serverApps.size() - DIFFERENCE);

	    CommonUtils.startApp(app.packageName, app.activityName);
	}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.l_act_loacllist);

	progressBar = (ProgressBar) findViewById(R.id.dialog);
	progressBar.setVisibility(View.VISIBLE);

	softApp = (SoftApplication) getApplication();
	softApp.setCallback((FlashMarker) this);

	downloadManager = ((SoftApplication) getApplication())
		.getDownloadManager();

	// The handler must exist before loadInstalledApps, since the loader is given it and posts 703
	// when done.
	handler = new LocalSoftHandler(this);

	listView = (ListView) findViewById(R.id.listLocal);
	listView.setOnItemClickListener(this);

	updateAllLayout = findViewById(R.id.btnUpdateAllLayout);

	updateAllButton = (Button) findViewById(R.id.btnUpdateAll);
	updateAllButton.setOnClickListener(this);
	updateAllButton
		.setBackgroundDrawable(CommonUtils.createSelector(ActLocalSoft.this,
			R.drawable.btn_update_all_normal,
			R.drawable.btn_update_all_selected));

	loadInstalledApps();

	titleView = (TextView) findViewById(R.id.txtTitlebar);
	titleView.setText(R.string.install_soft);

	backButton = (ImageView) findViewById(R.id.btnBack);
	backButton.setOnClickListener(this);
	backButton.setVisibility(View.VISIBLE);

	rightImage = (ImageView) findViewById(R.id.oneRight);
	rightImage.setOnClickListener(this);
	rightImage.setVisibility(View.INVISIBLE);

	leftImage = (ImageView) findViewById(R.id.oneLeft);
	leftImage.setVisibility(View.INVISIBLE);
	leftImage.setOnClickListener(this);
	
	logoImage = (ImageView) findViewById(R.id.lv_logo);
	logoImage.setOnClickListener(this);
	
	// downloadedTasks is assigned only when listCompleted returns entries. Otherwise it stays null
	// and markDownloadState skips that pass.
	List list = downloadManager.listCompleted();
	for (int i = 0; i < list.size(); i++) {
	    downloadedTasks = new ArrayList();
	    downloadedTasks.addAll(list);
	}
	list = downloadManager.listAll();
	pendingTasks = new ArrayList();
	pendingTasks.addAll(list);

	final PrefSettings prefSettings = PrefSettings
		.getInstance(softApp);
	if (prefSettings.isNeed2Statistic()) {
	    new DataSyncThread(ActLocalSoft.this).start();
	}
    }

    /**
     * The bean most recently queued by onClick.
     */
    LocalApkBean currentApp;

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
	    long id) {
	if (parent == listView) {
	    // Position 0 and position serverApps.size()+1 map to no entry. Positions 1 to size map to
	    // serverApps[position-1], and the ones after the gap map to
	    // installedApps[position-size-2].
	    if (position > 0 && position <= serverApps.size()) {
		showMenu((AppInfo) serverApps.get(position - 1));
	    } else if (position > serverApps.size() + 1
		    && position <= serverApps.size() + installedApps.size()
			    + 1) {
		showMenu((AppInfo) installedApps.get(position
			- serverApps.size() - 2));
	    }
	}

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    Intent intent = new Intent(ActLocalSoft.this, ActManage.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    startActivity(intent);
	    overridePendingTransition(0, 0);
	    finish();
	}

	// The back key is still passed to the superclass after starting ActManage.
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
	super.onResume();

	// When the application reports recent activity, this screen closes at once without an
	// animation.
	if (softApp.isActiveRecently()) {
	    this.finish();
	    this.overridePendingTransition(0, 0);
	    return;
	}

	// When set, the installed list is rebuilt from scratch and the loader posts 703 again.
	if (needReload) {

	    loadInstalledApps();
	}
    }

}
