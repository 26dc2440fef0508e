/*
 * Screen that lists the devices of one manufacturer and lets the user pick one. onCreate reads the
 * manufacturer id and name from the intent, starts an HTTP request for the device list and sets up
 * the title bar. onResponse parses the reply into items and posts message 1401 on success or 1402
 * on failure to DevListHandler, which was created on the main thread and builds the rows there. A
 * row click sends 1601, which saves the choice and opens ActDownload. The back button, the logo
 * and the back key return to ActFacList.
 */
package pj.ishuaji.cheat.download.rom.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.CategoryInfo;
import pj.ishuaji.cheat.log.RequestCallback;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.HttpRequestThread;

public class ActDevList extends Activity implements View.OnClickListener, RequestCallback {

    /**
     * Intent extra keys
     */
    public static String SORT_ID_EXTRA = "sortid";
    /**
     * Both keys are read in onCreate; FacListHandler fills them with the chosen manufacturer's id
     * and name.
     */
    public static String FACTORY_NAME_EXTRA = "factoryName";

    /**
     * Items model
     */
    Vector items;

    /**
     * Saved views
     */
    TextView[] itemViews;

    /**
     * Saved views
     */
    View[] itemRoots;

    /**
     * Selected device name
     */
    String selectedId;

    /**
     * Factory name passed in by the caller
     */
    String factoryName;

    /**
     * Handle messages
     */
    Handler handler;

    /**
     * Return to the factory list
     */
    public final void openFacList() {
        // Starting the next screen, then finishing this one with the no-animation flag and a zero
        // transition, swaps screens without animation and leaves this one off the back stack.
        final Intent intent = new Intent();
        intent.setClass(this, ActFacList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
        this.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onResponse(final int status, final String body, final int requestCode,
            final String url) {
        // Only status 3 is parsed. Any other status is reported to the handler as failure
        // 1402.
        if (status == 3) {
            try {
                final JSONObject json = new JSONObject(body);

                // A missing or mistyped code, result or devname field throws JSONException, which
                // is reported as 1402.
                final int state = json.getInt("code");
                if (requestCode == 1401) {
                    // For the device list request, a code of 0 or 1 counts as success.
                    if ((state == 1) || (state == 0)) {
                        // A fresh Vector replaces any earlier list, and it is filled before
                        // message 1401 is sent, so DevListHandler reads the complete result.
                        items = new Vector();
                        final JSONArray jsonArray = json.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObj = jsonArray.getJSONObject(i);
                            final CategoryInfo item = new CategoryInfo();
                            // Device names arrive URL-encoded and are decoded here with the
                            // platform default charset; DevListHandler decodes them once more for
                            // display.
                            item.name = URLDecoder.decode(jsonObj.getString("devname"));
                            items.add(item);
                        }
                        handler.sendEmptyMessage(1401);
                    }
                } else {
                    // A reply to any other request code is reported as a failure.
                    handler.sendEmptyMessage(1402);
                }
            } catch (final JSONException e) {
                handler.sendEmptyMessage(1402);
            }
        } else {
            handler.sendEmptyMessage(1402);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Both the back button and the logo return to the manufacturer list.
        if (view == backButton) {
            openFacList();
        } else if (view == logoView) {
            openFacList();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sortId;
        String url;

        setContentView(R.layout.l_dev_list);
        app = (SoftApplication) getApplication();
        // sortId is the manufacturer id put in the intent by FacListHandler; it is sent to the
        // server as the sortid parameter.
        sortId = this.getIntent().getStringExtra(SORT_ID_EXTRA);
        factoryName = this.getIntent().getStringExtra(FACTORY_NAME_EXTRA);
        final HashMap parameters = app.getUploadParams();
        parameters.put("sortid", sortId);
        url = CommonUtils.buildUrl(CommonUtils.DEV_LIST_URL, parameters);
        Thread httpThread = new HttpRequestThread(this, this, url, 1401);
        titleView = (TextView) findViewById(R.id.txtTitlebar);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        rightButton = (ImageView) findViewById(R.id.oneRight);
        rightButton.setOnClickListener(this);
        leftButton = (ImageView) findViewById(R.id.oneLeft);
        leftButton.setOnClickListener(this);
        titleView.setText(getString(R.string.other_list));
        logoView = findViewById(R.id.lv_logo);
        logoView.setOnClickListener(this);
        handler = new DevListHandler(this);
        // The thread starts only after handler is assigned, because onResponse posts to handler
        // and would otherwise find it null.
        httpThread.start();
        TextView txtFac = (TextView) findViewById(R.id.txtFac);
        // The name is URL-decoded only for this label; factoryName itself stays encoded, and
        // DevListHandler saves it in that form.
        txtFac.setText(URLDecoder.decode(factoryName));
        // The dialog view stays shown until DevListHandler hides it after building the rows.
        findViewById(R.id.dialog).setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bReturn = false;

        // The back key returns to the manufacturer list and is consumed; any other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openFacList();
            bReturn = true;

        }
        if (!bReturn) {
            bReturn = super.onKeyDown(keyCode, event);
        }
        return bReturn;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the application's isActiveRecently check is true, this screen finishes as soon as
        // it resumes.
        if (app.isActiveRecently()) this.finish();
    }

    /**
     * Title bar views
     */
    protected TextView titleView;

    /**
     * rightButton and leftButton have this activity as their click listener, but onClick matches
     * neither, so clicks on them do nothing.
     */
    protected ImageView rightButton;

    protected ImageView backButton;

    protected ImageView leftButton;

    private SoftApplication app;

    /**
     * The logo is a plain View and is matched by identity in onClick.
     */
    private View logoView;
}
