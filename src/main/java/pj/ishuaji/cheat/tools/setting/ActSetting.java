/*
 * Builds the settings screen from persisted preferences and reacts to taps on each row or switch:
 * toggles write back through SettingStore, dialogs collect choices, and update checks and cache
 * work run on background threads. Results come back as numbered messages on SettingHandler, which
 * reads and writes this activity's package-private fields such as progressDialog, updateText,
 * downloadUrl, rootEnabled and fastInstallButton. The update check is an HTTP request with code 4
 * whose reply onResponse parses; cache scanning and clearing run through CacheTask and
 * CacheDialog.
 */
package pj.ishuaji.cheat.tools.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.flash.FlashRomReceiver;
import framework.view.dialog.FastInstallDialog;
import framework.view.dialog.UpdateDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.HttpRequestThread;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;
import pj.ishuaji.cheat.flash.core.FlashMode;
import pj.ishuaji.cheat.log.RequestCallback;
import pj.ishuaji.cheat.search.apk.ActSearchApk;

/**
 * 设置Activity
 */
public class ActSetting
        extends Activity
        implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener,
        View.OnClickListener, RequestCallback
{
    private SoftApplication app;
    /**
     * Shared with SettingHandler and CacheDialog; messages 2, 901 and 903 dismiss it.
     */
    ProgressDialog progressDialog;
    private boolean switchOn;
    /**
     * Mirrors the stored push-message setting and is flipped by addButton.
     */
    private boolean batteryOn;
    /**
     * True shows APKs as a list, false as a grid; written both to the application and to settings.
     */
    private boolean listMode;
    private TextView titleView;
    private ImageView backButton;
    private ImageView logoView;
    private Button switchButton;
    private Button addButton;
    private Button listGridButton;
    private View noWifiView;
    private View shareView;
    private View aboutView;
    private View updateView;
    private View startPageView;
    private View addSoftUpdateView;
    private View webView;
    private View adviceView;
    private View imgCacheView;
    private View wapView;
    
    private HttpRequestThread shareTask;
    /**
     * Created at the end of onCreate; the update check, cache tasks and fast-install dialogs all
     * post to it.
     */
    Handler handler;
    private AlertDialog wifiDialog;
    private CacheTask cacheTask;
    /**
     * Filled by onResponse before message 4, so the update dialog built by the handler can read
     * them.
     */
    String updateText;
    String downloadUrl;
    private String iconUrl;
    private AlertDialog downloadDialog;
    private int latestVersionCode;
    /**
     * Kept on the activity so the handler can store the info and confirm panels it creates.
     */
    CacheDialog cacheInfoDialog;
    CacheDialog cacheConfirmDialog;
    // 是否快装模式
    boolean rootEnabled;
    SettingStore settings;
    Button fastInstallButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.l_act_list);
        
        this.app = (SoftApplication) this.getApplication();
        setTitle(R.string.set);
        
        this.settings = PrefSettings.getInstance(this);
        titleView = (TextView) this.findViewById(R.id.txtTitlebar);
        titleView.setText("设置");
        
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.titlebar_arrow_default);
        backButton.setVisibility(View.VISIBLE);
        
        logoView = (ImageView) findViewById(R.id.lv_logo);
        logoView.setOnClickListener(this);
        
        // Stored flags are read before the switches are looked up, so each switch image matches
        // the saved state from the start.
        batteryOn = settings.isReceivePushMessage();
        rootEnabled = settings.isFastInstallMode();
        listMode = settings.isApkDisplayByList();
        listGridButton = (Button) findViewById(R.id.btnListorGrid);
        fastInstallButton = (Button) findViewById(R.id.fastInstallSwitch);
        if (rootEnabled)
        {
            fastInstallButton.setBackgroundResource(R.drawable.battery_on);
        }
        else
        {
            fastInstallButton.setBackgroundResource(R.drawable.battery_off);
        }
        fastInstallButton.setOnClickListener(this);
        if (listMode)
        {
            listGridButton.setBackgroundResource(R.drawable.switch_list);
        }
        else
        {
            listGridButton.setBackgroundResource(R.drawable.switch_grid);
        }
        listGridButton.setOnClickListener(this);
        
        noWifiView = findViewById(R.id.noWifiSetting);
        // Each row gets a selector background built with list_selected for its pressed look.
        noWifiView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        noWifiView.setOnClickListener(this);
        
        imgCacheView = findViewById(R.id.imgCache);
        imgCacheView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        imgCacheView.setOnClickListener(this);
        
        switchButton = (Button) findViewById(R.id.btnSwitch);
        if (!switchOn)
        {
            switchButton.setBackgroundResource(R.drawable.battery_off);
        }
        else
        {
            switchButton.setBackgroundResource(R.drawable.battery_on);
        }
        switchButton.setOnClickListener(this);
        shareView = findViewById(R.id.viewShare);
        shareView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        shareView.setOnClickListener(this);
        
        aboutView = findViewById(R.id.aboutGB);
        aboutView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        aboutView.setOnClickListener(this);
        
        updateView = findViewById(R.id.checkForUpdate);
        updateView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        updateView.setOnClickListener(this);
        
        webView = findViewById(R.id.gbWeb);
        webView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        webView.setOnClickListener(this);
        
        startPageView = findViewById(R.id.startPage);
        startPageView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        startPageView.setOnClickListener(this);
        
        addSoftUpdateView = findViewById(R.id.addSoftUpdate);
        addSoftUpdateView.setOnClickListener(this);
        
        adviceView = findViewById(R.id.layoutAdvice);
        adviceView.setOnClickListener(this);
        adviceView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        
        wapView = findViewById(R.id.gbWap);
        wapView.setBackgroundDrawable(CommonUtils.createSelector(this, -1,
                R.drawable.list_selected));
        wapView.setOnClickListener(this);
        
        addButton = (Button) findViewById(R.id.btnGetAdd);
        if (batteryOn)
        {
            addButton.setBackgroundResource(R.drawable.battery_on);
        }
        else
        {
            addButton.setBackgroundResource(R.drawable.battery_off);
        }
        addButton.setOnClickListener(this);
        
        this.handler = new SettingHandler(this);
    }
    
    /**
     * Handles the update-check reply. Message 2 goes out first, so the progress dialog closes on
     * every path, parse errors included.
     */
    @Override
    public final void onResponse(int status, String body, int requestCode,
                                  String url) {
        
        handler.sendEmptyMessage(2);
        
        // Status 3 counts as a delivered body; any other status for request code 4 sends 6, the
        // failure toast.
        if (status == 3)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(body);
                if (requestCode == 4)
                {
                    int code = jsonObject.getInt("code");
                    
                    // A code other than 0 or 1 sends nothing beyond message 2.
                    if (code == 0 || code == 1)
                    {
                        if (!jsonObject.isNull("results"))
                        {
                            JSONObject results = jsonObject
                                    .getJSONObject("results");
                            
                            if (!results.isNull("verCode")
                                    && !results.isNull("downurl"))
                            {
                                this.latestVersionCode = results
                                        .getInt("verCode");
                                this.iconUrl = results.getString("icon");
                                String downurl = results.getString("downurl");
                                this.updateText = URLDecoder.decode(results
                                        .getString("text"));
                                // Example: verCode 12 against installed 10 keeps the URL and sends
                                // 4 to open the update dialog; 10 or less, or missing results,
                                // verCode or downurl, sends 5.
                                if (latestVersionCode > app.getVersionCode())
                                {
                                    this.downloadUrl = downurl;
                                    handler.sendEmptyMessage(requestCode);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                            else
                            {
                                handler.sendEmptyMessage(5);
                            }
                        }
                        else
                        {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            if (requestCode == 4)
            {
                handler.sendEmptyMessage(6);
            }
        }
    }
    
    /**
     * Serves both the wifi choice dialog and the download confirm dialog, told apart by identity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        if (dialog == wifiDialog)
        {
            // which 0 stores false, which 1 stores true and any other index stores false; the
            // dialog is dismissed afterwards.
            int choice;
            if (which == 0)
            {
                choice = 1;
            }
            else if (which == 1)
            {
                choice = 0;
            }
            else
            {
                choice = 1;
            }
            settings.setNoWifiOnlyAddTask((choice == 0) ? true : false);
            dialog.dismiss();
        }
        else if (dialog == downloadDialog && which == AlertDialog.BUTTON_POSITIVE)
        {
            dialog.dismiss();
            TaskStore manager = app.getDownloadManager();
            // Queues the app's own APK under the fixed id 5230 at a fixed temp path, starts it by
            // id and type, then shows a loading toast.
            DownloadBean info = new DownloadBean(
                    5230L,
                    getString(R.string.app_name), "pj.ishuaji.cheat",
                    "/sdcard/ishuaji/tmp/lvdou.apk", downloadUrl, this.iconUrl,
                    DownloadType.Soft);
            manager.addTask(info);
            manager.start(info.id, info.type);
            CommonUtils.showToast(
                    ActSetting.this,
                    getString(R.string.evaluationLoadingHint,
                            getString(R.string.app_name)));
        }
    }
    
    /**
     * Dispatches by comparing the view with each stored field; a view matching none does nothing.
     */
    @Override
    public void onClick(View v) {
        // Flips the mode, writes it to the application and to settings, then updates the icon.
        if (v == listGridButton)
        {
            if (listMode)
            {
                listMode = false;
            }
            else
            {
                listMode = true;
            }
            app.setApkDisplayByList(listMode);
            this.settings.setApkDisplayByList(listMode);
            if (listMode)
            {
                listGridButton.setBackgroundResource(R.drawable.switch_list);
            }
            else
            {
                listGridButton.setBackgroundResource(R.drawable.switch_grid);
            }
        }
        else if (v == fastInstallButton)
        {
            // Opens the dialog in close mode when enabled and open mode otherwise; the stored mode
            // changes only when SettingHandler receives 905 or 906.
            if (rootEnabled)
            {
                new FastInstallDialog(this, handler, FastInstallDialog.MODE_CLOSE)
                        .show();
            }
            else
            {
                new FastInstallDialog(this, handler, FastInstallDialog.MODE_OPEN)
                        .show();
            }
            
        }
        else if (v == noWifiView)
        {
            // The dialog gets the inverse of the stored flag; true pre-checks the button that
            // stores false.
            boolean noWifiDownload = settings.isNoWifiOnlyAddTask() ? false
                    : true;
            new WifiDownloadDialog(this, noWifiDownload).show();
        }
        else if (v == imgCacheView)
        {
            // Needs the SD card; scans the temp folder in mode 1 behind a progress dialog, with
            // the result arriving as message 901.
            if (CommonUtils.isSdcardAvailable())
            {
                progressDialog = CommonUtils.showProgressDialog(
                        progressDialog, this);
                cacheTask = new CacheTask(handler, 1, new File(
                        "/sdcard/ishuaji/tmp/"));
                cacheTask.start();
            }
            else
            {
                CommonUtils.showToast(this, getString(R.string.imgCacheNoSDCardHint));
            }
        }
        else if (v == shareView)
        {
            // The installed-check result is also passed into the share intent; without a share app
            // a toast is shown instead.
            boolean path = FlashRomReceiver.hasShareAppInstalled(this);
            if (path)
            {
                startActivity(FlashRomReceiver.createShareIntent(this,
                        FlashMode.INTRODUCTION, path));
            }
            else
            {
                CommonUtils.showToast(this, "亲，抱歉，您未安装微博应用");
            }
        }
        else if (v == aboutView)
        {
            new AboutDialog(this).show();
        }
        else if (v == updateView)
        {
            // Also gated on the SD card; the request thread uses code 4 and reports through
            // onResponse, this activity being both context and callback.
            if (CommonUtils.isSdcardAvailable())
            {
                progressDialog = CommonUtils.showProgressDialog(progressDialog, this);
                HashMap<String, Object> params = app.getBaseParams();
                String url = CommonUtils.buildUrl(CommonUtils.UPDATE_URL, params);
                shareTask = new HttpRequestThread(this, this, url, 4);
                shareTask.start();
            }
            else
            {
                CommonUtils.showToast(this, getString(R.string.please_input_sdcard));
            }
        }
        else if (v == webView)
        {
            // Appends the app channel, e.g. channel 7 gives the page address followed by "?cid=7".
            String url = getString(R.string.pjbasketUrl) + "?cid=" + app.channel;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        else if (v == adviceView)
        {
            Intent i = new Intent();
            i.setClass(getApplicationContext(),
                    ActAdvice.class);
            i.setFlags(0x00010000);
            startActivity(i);
        }
        else if (v == wapView)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bbs.example/forum.php?mod=forumdisplay&fid=43"));
            startActivity(intent);
        }
        else if (v == addSoftUpdateView)
        {
            new UpdateDialog(this).show();
        }
        else if (v == addButton)
        {
            // Switching off stores false and shows the off image; switching on shows the on image;
            // the final line stores the new state either way.
            if (batteryOn)
            {
                settings.setReceivePushMessage(false);
                addButton.setBackgroundResource(R.drawable.battery_off);
                batteryOn = false;
            }
            else
            {
                settings.setReadMobileTypeFromDevice(true);
                addButton.setBackgroundResource(R.drawable.battery_on);
                batteryOn = true;
            }
            settings.setReceivePushMessage(batteryOn);
        }
        else if (v == backButton || v == logoView)
        {
            // Back and logo both close the screen without a transition.
            finish();
            overridePendingTransition(0, 0);
        }
    }
    
    /**
     * Cancels a pending update request and drops its reference; the cache task is cancelled only
     * when no update request is held, and its reference is kept.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (shareTask != null)
        {
            shareTask.cancel();
            shareTask = null;
        }
        else if (cacheTask != null){
            cacheTask.cancel();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search opens the APK search screen and back finishes, both without animation and both
        // consumed; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            Intent intent = new Intent(this, ActSearchApk.class);
            intent.addFlags(0x00010000);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(0, 0);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen on resume whenever the application reports recent activity.
        if (app.isActiveRecently())
        {
            finish();
        }
    }
}
