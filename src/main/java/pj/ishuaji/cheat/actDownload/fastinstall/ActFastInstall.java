/*
 * Shows a grid of software fetched from the server, lets the user tick items, and starts a batch
 * download and install of the ticked ones. onCreate sends request 11006 with the encoded stat
 * params. SoftwareListCallback parses the reply and answers through FastInstallListener, and each
 * answer is moved onto the UI thread by runOnUiThread, either to fill the grid or to close the
 * screen with an error toast. softwareList is shared state: the updater replaces it with the
 * loaded list, grid taps flip its enabled flags, and the download button reads them.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Vector;

import framework.image.DeviceInit;
import framework.view.dialog.FinishOnResumeActivity;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.actManage.ActManage;
import pj.ishuaji.cheat.data.AppListItem;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public final class ActFastInstall extends FinishOnResumeActivity implements View.OnClickListener, FastInstallListener {

	private SoftApplication app;
	/**
	 * Starts empty, so a tap on download before the list loads finds nothing ticked and shows the
	 * no-selection toast. SoftwareListUpdater replaces it wholesale with the loaded Vector.
	 */
	Vector softwareList = new Vector();
	private View backButton;
	private View backIcon;
	private View downloadButton;

	/**
	 * Opens ActManage with no animation and finishes this screen; overridePendingTransition(0, 0)
	 * after finish suppresses the closing animation as well.
	 */
	private void openManageAndFinish() {
		Intent intent = new Intent();
		intent.setClass(this, ActManage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onLoadFailed() {
		runOnUiThread(new NetworkErrorRunnable(this));
	}

	@Override
	public final void onLoadSucceeded(Vector softwareList) {
		runOnUiThread(new SoftwareListUpdater(this, softwareList));
	}

	@Override
	public final void onClick(View v) {
		if(v == backButton){
			openManageAndFinish();
		}else if(v == backIcon){
			openManageAndFinish();
		}else if(v == downloadButton){
			DeviceInit.init(this);
			// The SD card check comes first, so with no card the user gets that toast whatever is
			// ticked. Only after it passes must at least one item have enabled set before the
			// warning dialog opens.
			if(CommonUtils.isSdcardAvailable()){
				boolean isSomeSelected = false;
				for (Iterator iterator = softwareList.iterator(); iterator.hasNext();) {
					AppListItem apkInfo = (AppListItem)iterator.next();
					if(apkInfo.enabled){
						isSomeSelected = true;
						break;
					}
				}
				
				if(!isSomeSelected){
					CommonUtils.showToast(this, getString(R.string.act_fastInstall_error_noSelected));
				}else{
					new InstallWarnDialog(this, softwareList).show();
				}
			}else{
				CommonUtils.showToast(this, "请先插入SD卡...");
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app =(SoftApplication) getApplication();
		setContentView(R.layout.act_fastinstall);
		ActivityHolder activityHolder = new ActivityHolder(this);
		SoftApplication application = (SoftApplication) activityHolder.activity.getApplication();
		String requestData = CommonUtils.encodeParams(application.getStatParams());
		application.getCacheManager().send(new PJSocketRequest(11006, requestData, new SoftwareListCallback(activityHolder, this)));
		backButton = findViewById(R.id.act_fastInstall_backBtn);
		backButton.setOnClickListener(this);
		backIcon = findViewById(R.id.act_fastInstall_backIcon);
		backIcon.setOnClickListener(this);
		downloadButton = findViewById(R.id.act_fastInstall_downloadBtn);
		downloadButton.setOnClickListener(this);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to ActManage, like the two on-screen back controls,
		// instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openManageAndFinish();
			return true;			
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(app.isActiveRecently()){
			finish();
			overridePendingTransition(0, 0);			
		}
	}
}
