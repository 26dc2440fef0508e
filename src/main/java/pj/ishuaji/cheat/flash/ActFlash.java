package pj.ishuaji.cheat.flash;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.device.root.RootChecker;
import com.brivonix.liball.cheatman.GameService;

import java.net.URLEncoder;
import java.util.HashMap;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.base.BaseActivity;
import pj.ishuaji.cheat.base.BottomTab;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public class ActFlash extends BaseActivity {
	public static String restorePrivateTag = "_restorePrivate";
	public static String backupPrivateTag = "_backupPrivate";

	private SharedPreferences prefs;
	private Button backupButton;

	private SoftApplication softApp;

	private void setCheatEnabled(boolean enabled) {
		if (enabled) {
			startService(new Intent(this, GameService.class));
			backupButton.setText("关闭游戏修改按钮");
			backupButton.setTag(Boolean.valueOf(true));
			FlashSupportCallback callback = new FlashSupportCallback(this);
			HashMap<String, Object> statParams = softApp.getStatParams();
			statParams.put("localdev", URLEncoder.encode(Build.MODEL));
			statParams.put("flag", 1);
			String url = CommonUtils.encodeParams(statParams);
			softApp.getCacheManager().send(
					new PJSocketRequest(120002,
							url, callback));
		} else {
			stopService(new Intent(this, GameService.class));
			backupButton.setText("开启游戏修改按钮");
			backupButton.setTag(Boolean.valueOf(false));
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cheat_open", enabled);
		editor.commit();
	}

	@Override
	protected final void initView() {
		setContentView(getLayoutInflater().inflate(R.layout.act_flash,
				null));
		prefs = getSharedPreferences("cheatmen", 0);
		softApp = (SoftApplication) getApplication();
		TextView textView = (TextView) findViewById(R.id.has_root_label_textView);
		
		if (RootChecker.isDeviceRooted()) {
			textView.setText("本设备已被root");
		} else {
			textView.setText("本设备无root权限");
		}

		backupButton = (Button) findViewById(R.id.act_tools_backupItem);
		backupButton.setOnClickListener(this);
		findViewById(R.id.act_flash_toolsItem).setOnClickListener(this);

		setCheatEnabled(prefs.getBoolean("cheat_open", false));
	}

	@Override
	protected final BottomTab getTabType() {
		return BottomTab.ActFlash;
	}

	@Override
	protected final int getThemeId() {
		return app.getPendingUpdates();
	}

	@Override
	public void onClick(View b) {
		super.onClick(b);

		if (b.getId() == R.id.act_flash_toolsItem) {
			startActivity(new Intent(this, pj.ishuaji.cheat.tools.ActTools.class));
		} else if (b == backupButton) {
			boolean cheatOpen = ((Boolean) backupButton.getTag()).booleanValue();
			if (!cheatOpen && !RootChecker.isAccessGranted()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("您可能拒绝了示例助手的root授权请求，导致修改器将无法工作。请进入相关的安全软件例如Superuser授权示例助手的root请求。");
				builder.setPositiveButton("知道了", null);
				builder.create().show();
			} else {
				backupButton.setTag(Boolean.valueOf(!cheatOpen));
				setCheatEnabled(!cheatOpen);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
