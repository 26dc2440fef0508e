/*
 * Screen that lists phone manufacturers. onCreate requests the list over HTTP with the
 * application's common upload parameters and shows the dialog view. onResponse parses the reply
 * into items and posts 1301 on success or 1302 on failure to FacListHandler, which builds one
 * clickable row per manufacturer. Tapping a row stores its id and name and opens ActDevList for
 * it. The back button, the logo and the back key return to ActDownload.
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

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.CategoryInfo;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.log.RequestCallback;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.HttpRequestThread;

public class ActFacList extends Activity implements View.OnClickListener,

RequestCallback {

	/**
	 * Items model
	 */
	Vector items;

	/**
	 * Saved views
	 */
	View[] itemViews;

	/**
	 * Saved views
	 */
	TextView[] itemTexts;

	/**
	 * Selected factory id
	 */
	String sortId;

	/**
	 * Selected factory name
	 */
	String sortName;

	/**
	 * Handle messages
	 */
	Handler handler;

	/**
	 * Return to the download screen
	 */
	public final void openDownloadList() {
		// As in ActDevList, the next screen starts without animation and this one finishes, so it
		// is not left behind ActDownload.
		final Intent intent = new Intent();
		intent.setClass(this, ActDownload.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(intent);
		this.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onResponse(final int status,
			final String body, final int requestCode,
			final String url) {
		// Only status 3 with request code 1301 is handled. Other request codes are ignored
		// without a message.
		if (status == 3) {
			try {
				// A missing or mistyped code, result, sortid or sortname field throws
				// JSONException, which is reported as 1302.
				final JSONObject json = new JSONObject(body);

				final int state = json.getInt("code");
				switch (requestCode) {
				case 1301:
					// Unlike ActDevList, a code other than 0 or 1 here is reported as failure
					// 1302.
					if ((state == 1) || (state == 0)) {
						items = new Vector();
						final JSONArray jsonArray = json
								.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							final CategoryInfo item = new CategoryInfo();
							final JSONObject jsonObj = jsonArray
									.getJSONObject(i);
							// The id is kept as an int here; FacItemClickListener turns it into a
							// String for the intent extra.
							item.id = jsonObj.getInt("sortid");
							// The name stays URL-encoded; FacListHandler decodes it for the row
							// label and ActDevList decodes it again for its own label.
							item.name = jsonObj.getString("sortname");
							items.add(item);
						}
						handler.sendEmptyMessage(1301);
					} else {
						handler.sendEmptyMessage(1302);
					}
					break;
				default:
					break;
				}
			} catch (final JSONException e) {
				handler.sendEmptyMessage(1302);
			}
		} else {
			handler.sendEmptyMessage(1302);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			openDownloadList();
		} else if (view == logoView) {
			openDownloadList();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.l_fac_list);
		app = (SoftApplication) getApplication();

		// No manufacturer filter is added, so the request carries only the application's common
		// upload parameters.
		final HashMap parameters = app.getUploadParams();

		final String url = CommonUtils.buildUrl(
				CommonUtils.FAC_LIST_URL,
				parameters);

		Thread httpThread = new HttpRequestThread(this,
				this, url, 1301);
		httpThread.start();

		// Initialize UI components
		titleView = (TextView) findViewById(R.id.txtTitlebar);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		rightButton = (ImageView) findViewById(R.id.oneRight);
		rightButton.setOnClickListener(this);

		leftButton = (ImageView) findViewById(R.id.oneLeft);
		leftButton.setOnClickListener(this);

		titleView.setText(getString(R.string.other_list));

		logoView = this.findViewById(R.id.lv_logo);
		logoView.setOnClickListener(this);

		handler = new FacListHandler(this);

		findViewById(R.id.dialog).setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns to ActDownload and is still passed on to the default handling,
		// unlike ActDevList, which consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openDownloadList();

		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// As in ActDevList, the screen finishes on resume when the application's isActiveRecently
		// check is true.
		if (app.isActiveRecently())	this.finish();
	}

	/**
	 * Title bar views
	 */
	protected TextView titleView;

	/**
	 * rightButton and leftButton have this activity as their click listener, but onClick matches
	 * neither.
	 */
	protected ImageView rightButton;

	protected ImageView backButton;

	protected ImageView leftButton;

	private SoftApplication app;

	private View logoView;

}
