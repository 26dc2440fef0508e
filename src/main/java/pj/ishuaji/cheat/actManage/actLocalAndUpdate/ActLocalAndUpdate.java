/*
 * Activity listing installed apps together with the updates the server offers for them. onCreate
 * gathers installed apps through the LocalAppManager presenter, uploads their package names and
 * version codes, and registers PackageChangeReceiver for uninstall and replace broadcasts.
 * onResult, the UpdateResultCallback entry, parses the reply into beans (updateItems) and maps
 * (updatableItems), then builds the adapter. The list has a header at position 0, updatable rows
 * at 1..n, a second header at n+1, and installed rows after that. Row buttons and the update-all
 * button queue and start downloads in the shared TaskStore.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.image.DeviceInit;
import framework.view.ListInnerButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 本地应用及其更新Activity
 */
public class ActLocalAndUpdate extends Activity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DownloadObserver,
        UpdateResultCallback {

    /**
     * 下载管理器
     */
    TaskStore downloadManager;

    /**
     * 可更新应用列表
     */
    List updateItems;
    
    /**
     * Built in onResult from the server's "results" array, one map per updatable app. Its size
     * fixes where the installed section starts in the list.
     */
    List updatableItems;
    /**
     * 本地已安装Apk文件列表
     */
    List installedItems;

    /**
     * 版本名列表
     */
    List versionNames;

    /**
     * 表示器成员
     */
    LocalAppManager presenter = new LocalAppManager(this, this);

    /**
     * 适配器
     */
    LocalAndUpdateAdapter adapter = null;

    /**
     * 列表控件
     */
    ListView listView = null;

    /**
     * 选中的包名
     */
    String selectedPackage = null;

    /**
     * 被删除的软件的报名
     */
    String removedPackage = null;

    /**
     * 覆盖安装的软件的包名
     */
    String replacedPackage = null;

    /**
     * 下载项的ID
     */
    long downloadId;

    /**
     * 下载的类型
     */
    int downloadType;
    /**
     * 当前下载项的下载指标
     */
    DownloadBean currentTask = null;

    /**
     * 应用对象
     */
    SoftApplication softApp;
    /**
     * Used for network checks in onStart and by the error-page click.
     */
    private DeviceInit deviceInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TaskStore is shared across the application; this activity adds itself as an observer
        // in onResume.
        downloadManager = ((SoftApplication) this.getApplication()).getDownloadManager();
        softApp = (SoftApplication) this.getApplication();
        deviceInit = DeviceInit.getInstance(this);
        setContentView(R.layout.act_localandupdate);
        // 程序名列表
        List appnames = new ArrayList();
        // 程序Pkg列表
        List pkg = new ArrayList();
        // 程序版本号列表
        List versionCode = new ArrayList();
        // 程序资源路径
        List sourceDirs = new ArrayList();
        // 版本名列表
        versionNames = new ArrayList();
        installedItems = new ArrayList();
        installedItems = presenter.listInstalledApps();
        // Each installed-app map carries name, pkg, versioncode, versionname and sourcedir. These
        // are split into parallel lists; only pkg and versionCode are sent to the server.
        for (int i = 0; i < installedItems.size(); i++) {
            String name = (String) ((Map) installedItems.get(i)).get("name");
            String package_ = (String) ((Map) installedItems.get(i)).get("pkg");
            String code = (String) ((Map) installedItems.get(i)).get("versioncode");
            String versionName = (String) ((Map) installedItems.get(i)).get("versionname");
            String sourceDir = (String) ((Map) installedItems.get(i)).get("sourcedir");
            pkg.add(package_);
            versionCode.add(code);
            versionNames.add(versionName);
            appnames.add(name);
            sourceDirs.add(sourceDir);
        }
        // Sent before the views are set up. The list itself is built only when onResult runs.
        this.presenter.uploadUpdateList(pkg, versionCode);
        ImageView backButton = (ImageView) this.findViewById(R.id.btnBack);// 获取标题
        ImageView logoBtn = (ImageView) findViewById(R.id.lv_logo);
        TextView titleView = (TextView) findViewById(R.id.txtTitlebar);
        backButton.setVisibility(View.VISIBLE);
        logoBtn.setVisibility(View.VISIBLE);
        titleView.setText("已安装");
        logoBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // ActLocalAndUpdate广播注册
        IntentFilter removedFilter = new IntentFilter(removedAction);
        removedFilter.addDataScheme("package");
        registerReceiver(packageReceiver, removedFilter);
        IntentFilter replacedFilter = new IntentFilter(replacedAction);
        replacedFilter.addDataScheme("package");
        // The same receiver is registered for two filters; the single unregisterReceiver call in
        // onDestroy removes it for both.
        registerReceiver(packageReceiver, replacedFilter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            // 返回按钮：返回到上一个Activity---应用管理
            presenter.startManageActivity();
        } else if (view.getId() == R.id.lv_logo) {
            presenter.startManageActivity();
        } else if (view.getId() == R.id.net_error_page) {
            // The error page reacts only once the network is back: it starts this activity's
            // intent again, opens the manage activity, and finishes this instance.
            if (deviceInit.isNetworkAvailable()) {
                this.startActivity(getIntent());
                presenter.startManageActivity();
                this.finish();
            }
        } else if (view instanceof ListInnerButton) {
            // 内部布局的更新按钮：启动下载，下载时从ListInnerButton的tag中获得下载资源的属性，进行下载
            UpdateViewHolder holder = (UpdateViewHolder) view.getTag();
            // The task is added to the store before start, so start and find can look it up by
            // resource id and type.
            downloadManager.addTask((((LocalAndUpdateBean) updateItems.get(holder.position))
                            .toDownloadTask()));
            int downloadType = ((LocalAndUpdateBean) updateItems.get(holder.position)).type;
            // 添加下载任务，将所要下载的类型与写时，要做相应的类型判断。
            if (downloadType == 1) {
                downloadManager.start(((LocalAndUpdateBean) updateItems.get(holder.position)).resourceId,
                                     DownloadType.Soft);
                holder.updateButton.setBackgroundDrawable(CommonUtils
                        .createSelector(this,
                                R.drawable.btn_downloading, R.drawable.btn_downloading));
                currentTask = downloadManager.find(((LocalAndUpdateBean) updateItems.get(holder.position)).resourceId,
                        DownloadType.Soft);
            } else if (downloadType == 2) {
                downloadManager.start(((LocalAndUpdateBean) updateItems.get(holder.position)).resourceId,
                                     DownloadType.Game);
                holder.updateButton.setBackgroundDrawable(CommonUtils
                        .createSelector(this,
                                R.drawable.btn_downloading, R.drawable.btn_downloading));
                currentTask = downloadManager.find(((LocalAndUpdateBean) updateItems.get(holder.position)).resourceId,
                        DownloadType.Game);
            }
            // 为下载添加完任务之后，分以下情况进行处理
            if (currentTask != null) {
                if (currentTask.state == DownloadState.Error) {
                    holder.updateButton.setBackgroundDrawable(CommonUtils
                            .createSelector(this,
                                    R.drawable.btn_downloading, R.drawable.btn_downloading));
                } else if (currentTask.state == DownloadState.Downloading
                         // 下载中
                         || currentTask.state == DownloadState.Pause) {
                    presenter.startManageActivity();
                } else if (currentTask.state == DownloadState.Complete) {
                    String filepath = "/sdcard/ishuaji/apk/"
                                    + ((LocalAndUpdateBean) updateItems.get(holder.position)).packageName
                                    + ".apk";
                    // 安装已下载的apk
                    LocalAppManager manager = presenter;
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // This MIME type makes ACTION_VIEW open the system package installer for the
                    // file.
                    intent.setDataAndType(Uri.fromFile(new File(filepath)),
                            "application/vnd.android.package-archive");
                    manager.activity.startActivity(intent);
                }
            }
        } else if (view.getId() == R.id.btnUpdateAll) {
            try {
                // 添加更新任务并更新按钮
                for (int i = 0; i < updateItems.size(); i++) {
                    downloadId = ((LocalAndUpdateBean) updateItems.get(i)).resourceId;
                    downloadType = ((LocalAndUpdateBean) updateItems.get(i)).type;
                    if (downloadType == 1) {
                        downloadManager.addTask((((LocalAndUpdateBean) updateItems.get(i)).toDownloadTask()));
                        downloadManager.start(downloadId, DownloadType.Soft);
                    }
                    if (downloadType == 2) {
                        downloadManager.addTask((((LocalAndUpdateBean) updateItems.get(i)).toDownloadTask()));
                        downloadManager.start(downloadId, DownloadType.Game);
                    }
                    ((ListInnerButton) adapter.updateButtons.get(i)).setBackgroundDrawable(
                            CommonUtils.createSelector(this,
                                    R.drawable.btn_downloading, R.drawable.btn_downloading));
                }
            } catch (Exception ee) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addObserver call made in onResume.
        downloadManager.removeObserver(this);
        // 只进行ActLocalAndUpdate对其注册的广播接收器进行注销
        unregisterReceiver(packageReceiver);
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // Positions 0 and n+1 are headers and open no dialog. For example, with n=3 updatable
        // items, positions 1 to 3 map to updatableItems 0 to 2. Position 5 maps to installedItems
        // index 0, since 5 - 2 - 3 = 0.
        if (position != 0 && position != (updatableItems.size() + 1)) {
            if (position > 0 && position < updatableItems.size() + 1) {
                // 说明点击的项在可更新列表内，则获取可更新列表的选中项。
                // 应该是-1，因为第一项是提示
                selectedPackage = ((String) ((Map) updatableItems.get(position - 1))
                                .get("pkg"));
            } else if (position > updatableItems.size() + 1) {
                // 说明点击的项在已安装列表内，则获取已安装列表的选中项。
                // 应该是-2，因为第一项是标题，第一项是提示
                selectedPackage = ((String) ((Map) installedItems.get(position - 2
                                - updatableItems.size())).get("pkg"));
            }
            // selectedPackage is set before the dialog opens, and ManageDialogListener reads it
            // when an option is chosen. The position is passed along so the listener can pick the
            // icon and title.
            AlertDialog.Builder builder2 = new AlertDialog.Builder(ActLocalAndUpdate.this)
                    .setTitle("管理").setItems(new String[] { "启动", "卸载", "详细信息" },
                            new ManageDialogListener(this, position));
            AlertDialog customDialog = builder2.create();
            customDialog.show();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the manage activity and finishes this one. super.onKeyDown is still called
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.startManageActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for download events from the shared TaskStore each time it
        // resumes.
        downloadManager.addObserver(this);// 其实这里是录入的对象是this，而不是downloadManager
        // The adapter exists only after onResult has run; until then there is nothing to refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();// 更新数据
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 网络判断，页面显示与回调入口
     */
    @Override
    protected void onStart() {
        super.onStart();
        ImageView errorImageView = (ImageView) findViewById(R.id.net_error_page);
        // Without a network, the error view is shown and tapping it is handled by the
        // net_error_page branch of onClick.
        if (!deviceInit.isNetworkAvailable()) {
            findViewById(R.id.net_error).setVisibility(View.VISIBLE);
            errorImageView.setImageResource(R.drawable.selector_act_all_networkerror);
            errorImageView.setOnClickListener(this);
        } else if (adapter == null) {
            findViewById(R.id.loadinglayout).setVisibility(View.VISIBLE);
        }// 网络判断
    }

    @Override
    public final void onResult(String results) {
        // The same JSON is parsed twice. Here it becomes beans used for downloads; below it
        // becomes the maps the adapter displays.
        updateItems = LocalAndUpdateBean.parseList(results, this);
        updatableItems = new ArrayList();
        // A reply that is exactly {"code":0} skips parsing and leaves updatableItems empty, which
        // later hides the update-all button.
        if(!results.equals("{\"code\":0}")){
            try {
                JSONObject resObject = new JSONObject(results);
                JSONArray newnum = resObject.getJSONArray("results");
                int increase = newnum.length();
                List<String> versionnowlist = new ArrayList<String>();
                // Current versions are read by index i, so this list must follow the same order as
                // the server's results array and be at least as long.
                versionnowlist = presenter.fetchUpdatableVersions();
                for(int i = 0; i < increase; i++){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", newnum.getJSONObject(i).getString("name"));
                    map.put("versionnew",newnum.getJSONObject(i).getString("version"));
                    map.put("pkg",newnum.getJSONObject(i).getString("package"));
                    map.put("versionnow",versionnowlist.get(i));
                    map.put("icon",newnum.getJSONObject(i).getString("icon_path"));
                    map.put("size",newnum.getJSONObject(i).getString("file_size"));
                    map.put("versioncode",newnum.getJSONObject(i).getString("version_code"));
                    map.put("id",newnum.getJSONObject(i).getString("resource_id"));
                    map.put("type",newnum.getJSONObject(i).getString("type"));
                    map.put("downloadurl",newnum.getJSONObject(i).getString("file_path"));
                    updatableItems.add(map);
                }
            } catch (JSONException e) {
                // A JSON error ends the loop; maps added before it stay in updatableItems.
                e.printStackTrace();
            }
        }
        Button btnUpdateAll = (Button) findViewById(R.id.btnUpdateAll);
        listView = (ListView) findViewById(R.id.listAll);
        List appIcons = presenter.listAppIcons();
        // The adapter is given both sections plus updateItems and the update-all button. Each
        // result therefore replaces any earlier adapter.
        adapter = new LocalAndUpdateAdapter(this, downloadManager, updatableItems, installedItems, updateItems, btnUpdateAll, appIcons);
        listView.setAdapter(adapter);// 设置适配器
        listView.setOnItemClickListener(this);// 列表控件的点击事件响应
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(0);
        findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.loadinglayout).setVisibility(View.GONE);
        // With nothing to update, both the button and its layout are hidden. Otherwise the button
        // gets its pressed-state image and its click listener.
        if (updatableItems.size() == 0) {
            findViewById(R.id.btnUpdateAllLayout).setVisibility(View.GONE);
            btnUpdateAll.setVisibility(View.GONE);// 没有可更新项时隐藏一键更新按钮
        }else{
            btnUpdateAll.setBackgroundDrawable(CommonUtils.createSelector(this,
                        R.drawable.btn_update_all_normal, R.drawable.btn_update_all_selected));
            btnUpdateAll.setOnClickListener(this); 
        }
    }

    /**
     * 移除下载的任务项：用于复写
     * 
     * @param task 下载任务项指标
     */
    @Override
    public final void onStart(DownloadBean task) {

    }

    /**
     * 下载进程
     * 
     * @param task 下载任务项指标
     */
    @Override
    public final void onProgress(DownloadBean task) {

    }

    /**
     * Completion, pause and failure events are ignored here. Button images change only through
     * onClick and the adapter refresh in onResume.
     */
    @Override
    public final void onComplete(DownloadBean task) {
    }

    @Override
    public final void onPause(DownloadBean task) {

    }

    @Override
    public final void onFail(DownloadBean task) {

    }

    /* ===============================广播相关内容================================================== */
    final private String replacedAction = "android.intent.action.PACKAGE_REPLACED";

    final private String removedAction = "android.intent.action.PACKAGE_REMOVED";

    /**
     * Created when the field is initialized with this activity, so it is ready to register in
     * onCreate.
     */
    BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
}
