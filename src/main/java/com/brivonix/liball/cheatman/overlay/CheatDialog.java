/*
 * Shows a floating dialog over the foreground app where the user types a number, asks GameService
 * to search for it, and then sets a new value once few matches remain. onStart finds the package
 * of the top running task and the pid of a process that lists it, binds every view, and registers
 * a StatusReceiver for status, search-count and progress broadcasts before sending the dialog-show
 * action with that pid. Clicks become service intents through sendAction and sendActionWithExtra,
 * and replies arrive only as broadcasts. StatusReceiver and KeyboardClickListener write the
 * package-visible view fields directly, so those fields are null until onStart has bound them.
 */
package com.brivonix.liball.cheatman.overlay;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonix.liball.cheatman.Act;
import com.brivonix.liball.cheatman.GameService;
import com.brivonix.liball.cheatman.model.TargetAppInfo;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.tools.webViewBBS.ActWebViewBBS;

/**
 * CheatDialog
 */
public final class CheatDialog extends Dialog implements View.OnClickListener {
    /**
     * Labels for the twelve keypad cells in grid order; KeyboardClickListener treats position 9 as
     * clear-all and position 11 as delete-last, so reordering this array changes what those keys
     * do.
     */
    static final String[] KEYS = new String[]{"1","2","3",
            "4","5","6",
            "7","8","9",
            "清除","0","删除"};

    /**
     * 挂靠信息类保存实例
     */
    private TargetAppInfo targetInfo;

    /**
     * Package-visible views like this are shown, hidden and filled in by StatusReceiver as the
     * service reports progress.
     */
    RelativeLayout searchingLayout;
    TextView progressText;
    ProgressBar progressBar ;
    TextView helpText;
    TextView resultText;
    RelativeLayout setLayout;
    private EditText setValueInput;
    TextView searchValueView;
    RelativeLayout keyboardLayout;
    private GridView keyboardGrid;

    //Tips
    TextView tipsView;
    //Buttons
    private Button setButton;
    Button searchButton;
    Button resetButton;
    private Button closeButton;
    private Button downloadButton;
    //To bbs
    private Button bbsButton;
    //To flash
    private Button flashButton;
    private StatusReceiver receiver;
    /**
     * Last code received in an ACTION_STATUS broadcast, written by StatusReceiver; unknown codes
     * are stored as well.
     */
    public int status;

    /**
     * 构造函数
     *
     * @param context 悬浮窗载体
     */
    public CheatDialog(Context context) {
        super(context, R.style.myDialogTheme);
        // A system alert window type lets the dialog appear above other apps from a non-activity
        // context, which requires the system alert window permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The layout is inflated here so that the findViewById calls in onStart find their views.
        setContentView(R.layout.cheat);

    }

    /**
     * 发送服务Intent
     *
     * @param action 动作标识
     */
    private void sendAction(String action) {
        // GameService tells requests apart by the action string alone; nothing is returned, and
        // any answer comes back as a broadcast to StatusReceiver.
        Intent intent = new Intent(getContext(), GameService.class);
        intent.setAction(action);
        getContext().startService(intent);
    }

    /**
     * @param action 动作标识
     * @param key    服务键值
     * @param value  服务值
     */
    private void sendActionWithExtra(String action, String key, String value) {
        Intent intent = new Intent(getContext(), GameService.class);
        intent.setAction(action);
        // The value always travels as a string extra, even when it was parsed as a number first.
        intent.putExtra(key, value);
        getContext().startService(intent);

    }

    /**
     * Show idle state.
     */
    public final void showIdleState() {
        // Returns to the idle layout after a search or reset, and re-enables the search field and
        // buttons that status 3 disabled.
        searchingLayout.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        setLayout.setVisibility(View.GONE);

        searchButton.setEnabled(true);
        searchValueView.setEnabled(true);
        resetButton.setEnabled(true);

        resultText.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public final void dismiss() {
        // The service is told the dialog is hidden before the receiver is removed; unregistering
        // throws if the receiver was never registered or was already removed, so that exception is
        // ignored.
        sendAction("com.brivonix.liball.cheatman.ACTION_DIALOG_HIDE");
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            // Receiver may not be registered
        }
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        // Stays null for buttons handled by the service; only the download, BBS and flash buttons
        // set it, which triggers an activity launch after the branches.
        Intent intent = null;
        if (v == searchButton) {
            // An empty search field sends nothing and shows no message.
            if (searchValueView.length() != 0) {
                String value = searchValueView.getText().toString();
                try {
                    // Parsing and reformatting normalizes the text, for example "007" becomes "7";
                    // text that is not an int, or is out of int range, shows a toast and sends
                    // nothing.
                    value = "" + Integer.parseInt(value);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "请输入正确的搜索值", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendActionWithExtra("com.brivonix.liball.cheatman.ACTION_DO_SEARCH", "gold", value);
            }
        } else if (v == setButton) {
            if (setValueInput.length() != 0) {
                String value = setValueInput.getText().toString();
                // Unlike the search value, the set value is sent exactly as typed, under the same
                // "gold" key.
                sendActionWithExtra("com.brivonix.liball.cheatman.ACTION_DO_SET", "gold", value);
            }
        } else if (v == closeButton) {
            dismiss();
        } else if (v == searchValueView) {
            // Tapping the search field toggles the on-screen keypad rather than opening a soft
            // keyboard.
            if (keyboardLayout.getVisibility() == View.VISIBLE) {
                keyboardLayout.setVisibility(View.GONE);
            } else {
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == resetButton) {
            sendAction("com.brivonix.liball.cheatman.ACTION_DO_RESET");
        } else if (v == downloadButton) {
            intent = new Intent();
            intent.setClass(getContext(), ActDownload.class);
        } else if (v == bbsButton) {
            intent = new Intent();
            intent.setClass(getContext(), ActWebViewBBS.class);
        } else if (v == flashButton) {
            intent = new Intent();
            intent.setClass(getContext(), Act.class);
        }
        if (intent != null) {
            // Started from a non-activity context
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // The overlay closes after any activity launch, which also notifies the service and
            // unregisters the receiver.
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onStart() {
        // A new receiver and a new target record are built on every start, so a dialog shown again
        // reads the foreground app afresh.
        receiver = new StatusReceiver(this);
        targetInfo = new TargetAppInfo();
        Context context = getContext();
        TargetAppInfo info = targetInfo;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry of the running-task list is taken as the target, and the package of its
        // base activity names it.
        info.packageName = manager.getRunningTasks(20).get(0).baseActivity
                .getPackageName();
        // Every process that lists the package is checked, so if several match, the last one's pid
        // is kept; if none match, pid stays null.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            for (String packageName : process.pkgList) {
                if (info.packageName.equals(packageName)) {
                    info.pid = process.pid + "";
                }
            }
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // If the package cannot be found, icon and label stay null and setup continues.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.packageName, 0);

            info.icon = applicationInfo.loadIcon(packageManager);
            info.label = applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /*
         * Tips
         */
        tipsView = (TextView) findViewById(R.id.tips_textView);
        searchingLayout = (RelativeLayout) findViewById(R.id.search_ing_RelativeLayout);
        progressText = (TextView) findViewById(R.id.search_progress_textView);
        progressBar = (ProgressBar) findViewById(R.id.search_ing_progressBar);
        helpText = (TextView) findViewById(R.id.search_help_textView);
        resultText = (TextView) findViewById(R.id.search_result_textView);

        setLayout = (RelativeLayout) findViewById(R.id.set_relativelayout);
        setValueInput = (EditText) findViewById(R.id.set_value_editText);
        // 搜索值输入框，点击时显示数字键盘
        searchValueView = (TextView) findViewById(R.id.value_to_search_editText);
        searchValueView.setOnClickListener(this);
        /*
         * GridView that shows the keys.
         */
        keyboardGrid = (GridView) findViewById(R.id.keyboard_gridView);
        keyboardLayout = (RelativeLayout)findViewById(R.id.keyboard_layout);

        /*
         * Three buttons
         */
        setButton = (Button) findViewById(R.id.cheat_set_button);
        setButton.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.value_search_button);
        searchButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.search_reset_button);
        resetButton.setOnClickListener(this);

        /*
         * Close button.
         */
        closeButton = (Button) findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(this);

        /*
         * ToDownload Button
         */
        downloadButton = (Button) findViewById(R.id.dialog_to_dowload_button);
        downloadButton.setOnClickListener(this);

        /*
         * ToBBSButton
         */
        bbsButton = (Button) findViewById(R.id.dialog_to_bbs_button);
        bbsButton.setOnClickListener(this);

        /*
         * To Flash
         */
        flashButton = (Button) findViewById(R.id.dialog_to_flash_button);
        flashButton.setOnClickListener(this);
        // Each key is drawn with the keyboard_playlist layout, and its label goes into
        // number_textView.
        ArrayAdapter<String> keyboardAdapter = new ArrayAdapter<>(getContext(), R.layout.keyboard_playlist, R.id.number_textView, KEYS);
        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(new KeyboardClickListener(this));

        /*
         * Register broadcast.
         */
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are exactly the ones StatusReceiver handles.
        intentFilter.addAction("com.brivonix.liball.cheatman.ACTION_STATUS");
        intentFilter.addAction("com.brivonix.liball.cheatman.ACTION_SEARCH");
        intentFilter.addAction("com.brivonix.liball.cheatman.ACTION_PROGRESS");
        // The receiver is registered before the service is told the dialog is showing, so
        // broadcasts sent in reply to that request can reach it.
        getContext().registerReceiver(receiver, intentFilter);
        Intent attachIntent = new Intent(getContext(), GameService.class);
        attachIntent.setAction("com.brivonix.liball.cheatman.ACTION_DIALOG_SHOW");
        // The pid may be null here when no running process listed the target package.
        attachIntent.putExtra("pid", info.pid);
        getContext().startService(attachIntent);
        super.onStart();
    }
}
