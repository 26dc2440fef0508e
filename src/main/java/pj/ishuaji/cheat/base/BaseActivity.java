package pj.ishuaji.cheat.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import framework.view.dialog.ExitDialog;
import framework.view.dialog.FinishOnResumeActivity;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.download.ActDownload;
import pj.ishuaji.cheat.flash.ActFlash;
import pj.ishuaji.cheat.tools.webViewBBS.ActWebViewBBS;

/**
 * 带底部标签栏的Activity的基类
 */
public abstract class BaseActivity extends FinishOnResumeActivity implements
		View.OnClickListener {
	private View flashButton;
	private View downloadButton;
	/************* 标题条 ********************************************/
	protected TextView titleView;
	protected ImageView leftButton, backButton, rightButton;
	/** logo按钮 */
	protected ImageView logoButton;
	protected SoftApplication app;

	private View manageButton;

	protected abstract BottomTab getTabType();

	protected abstract int getThemeId();

	protected abstract void initView();

	@Override
	public void onClick(View b) {
		if (b == flashButton) {
			Intent intent = new Intent();
			intent.setClass(this, ActFlash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		} else if (b == downloadButton) {
			Intent intent = new Intent();
			intent.setClass(this, ActDownload.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}  else if (b == manageButton) {
			Intent intent = new Intent();
			intent.setClass(this, ActWebViewBBS.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SoftApplication) getApplication();
		initView();
		if (getTabType() == BottomTab.ActDownload
				|| getTabType() == BottomTab.ActManage) {
			titleView = (TextView) findViewById(R.id.txtTitlebar);
			backButton = (ImageView) findViewById(R.id.btnBack);
			backButton.setOnClickListener(this);
			rightButton = (ImageView) findViewById(R.id.oneRight);
			rightButton.setOnClickListener(this);
			leftButton = (ImageView) findViewById(R.id.oneLeft);
			leftButton.setOnClickListener(this);
			logoButton = (ImageView) findViewById(R.id.lv_logo);
			logoButton.setOnClickListener(this);
		}
		BottomTab tt = getTabType();
		getThemeId();
		flashButton = findViewById(R.id.bottombar_flashBtn);
		flashButton.setOnClickListener(this);
		downloadButton = findViewById(R.id.bottombar_downloadBtn);
		downloadButton.setOnClickListener(this);
		manageButton = findViewById(R.id.bottombar_manageBtn);
		manageButton.setOnClickListener(this);
		switch (tt) {
		case ActFlash: {
			((ImageView) findViewById(R.id.bottombar_flashBtnImg))
					.setImageResource(R.drawable.bottombar_flash_checked);
			flashButton.setOnClickListener(null);
			break;
		}
		case ActDownload: {
			((ImageView) findViewById(R.id.bottombar_downloadBtnImg))
					.setImageResource(R.drawable.bottombar_download_checked);
			downloadButton.setOnClickListener(null);
			break;
		}
		case ActManage: {
			((ImageView) findViewById(R.id.bottombar_manageBtnImg))
					.setImageResource(R.drawable.bottombar_manage_checked);
			manageButton.setOnClickListener(null);
			break;
		}
		default: {
			break;
		}
		}

		PrefSettings prefs = PrefSettings.getInstance(app);
		prefs.isFunctionPerformed("tools");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
