/*
 * Lists the user's apps in two tabs and starts a move of the ticked ones: the system tab's
 * selection goes to the SD card and the sdcard tab's selection goes back to phone storage.
 * onCreate loads the app list once, builds both adapters over that one list, counts the apps in
 * phone storage and shows the system tab. onClick dispatches every button by view id: the tab
 * switches, the select-all toggles and the two move buttons. Before handing a selection on, the
 * move buttons check the platform version, the SD card, root access and the storage layout.
 * Selection lives in each AppInfo's selected flag, read back through the adapters' visible items.
 */
package pj.ishuaji.cheat.softmove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import framework.appmanager.AppInfo;
import framework.appmanager.AppManager;
import framework.image.DeviceInit;
import framework.shell.RootShell;
import framework.view.flash.UnrootDialog;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.DataSyncThread;

public class ActSoftMove extends Activity implements
		android.view.View.OnClickListener {

	SoftMoveNavigator controller = new SoftMoveNavigator(this);
	/**
	 * User app list from AppManager; both adapters wrap it and its size feeds the SD card tab's
	 * total.
	 */
	List allApps = null;
	TextView systemText = null;
	TextView sdcardText = null;
	/**
	 * Running ticked counts per tab; item clicks adjust them and the toggle buttons set them to
	 * all or zero.
	 */
	int systemSelectedCount = 0;
	int sdcardSelectedCount = 0;
	/**
	 * Apps with inPhoneStorage set, minus this app's own package. It is counted once in onCreate.
	 */
	int userAppCount = 0;
	/**
	 * True means the next toggle press selects all. Each press flips the flag, and the button text
	 * then names the opposite action.
	 */
	boolean systemAllSelected = true;
	boolean sdcardAllSelected = true;
	Button systemToggleButton = null;
	Button sdcardToggleButton = null;
	Button systemTabButton = null;
	Button sdcardTabButton = null;
	SystemAdapter systemAdapter = null;
	SdcardAdapter sdcardAdapter = null;
	/**
	 * Reused on every move press: cleared, then refilled from the ticked visible items.
	 */
	List selectedSdcardApps = null;
	List selectedSystemApps = null;
	/**
	 * The move buttons refuse when its current storage flag equals its external storage flag.
	 */
	DeviceInit storageInfo = null;

	/**
	 * Needs systemTabButton, sdcardTabButton and systemAdapter already set, so onCreate calls it
	 * only after building them. Each call looks up the views again and re-registers the listeners.
	 */
	private void showSystemTab() {
		findViewById(R.id.sdcardtab).setVisibility(View.GONE);
		findViewById(R.id.systab).setVisibility(View.VISIBLE);

		systemToggleButton = (Button) findViewById(R.id.systembutton);
		systemToggleButton.setOnClickListener(this);
		systemText = (TextView) findViewById(R.id.systemtext);
		// The header is rebuilt from userAppCount and a zero count each time this tab is shown.
		final String systemstr = getString(R.string.act_softmove_systemsoft,
				String.valueOf(userAppCount), String.valueOf(0));
		systemText.setText(systemstr);

		// The active tab uses the pressed image for both states plus green text; the inactive one
		// gets a normal/pressed selector and grey text.
		systemTabButton.setBackgroundDrawable(CommonUtils
				.createSelector(this, R.drawable.act_all_btn4_pressed,
						R.drawable.act_all_btn4_pressed));
		systemTabButton.setTextColor(0xffA4C439);
		sdcardTabButton.setBackgroundDrawable(CommonUtils
				.createSelector(this,
						R.drawable.act_all_btn4_unpressed,
						R.drawable.act_all_btn4_pressed));
		sdcardTabButton.setTextColor(0xffB5B5B6);

		final Button move2sdcard = (Button) findViewById(R.id.move2sdcard);
		move2sdcard.setOnClickListener(this);
		// 没有数据的情况下，显示相应页面
		if (systemAdapter.getCount() == 0) {
			// With no items, the list, the move button, the toggle and the header are all hidden,
			// so none of them can be pressed on an empty tab.
			findViewById(R.id.act_softmove_systab_content).setVisibility(
					View.GONE);
			findViewById(R.id.act_softmove_systab_nosoft).setVisibility(
					View.VISIBLE);
			move2sdcard.setVisibility(View.GONE);
			systemToggleButton.setVisibility(View.GONE);
			systemText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View v) {
		// Each id check is a separate if, and a view matches at most one of them.
		if (v.getId() == R.id.act_softmove_systemsoft) {
			showSystemTab();
		}
		if (v.getId() == R.id.act_softmove_sdcardsoft) {
			findViewById(R.id.sdcardtab).setVisibility(View.VISIBLE);
			findViewById(R.id.systab).setVisibility(View.GONE);

			sdcardToggleButton = (Button) findViewById(R.id.sdcardbutton);
			sdcardToggleButton.setOnClickListener(this);
			sdcardText = (TextView) findViewById(R.id.sdcardtext);
			// Tab total is size - 1 - userAppCount; for example 20 apps with 12 in phone storage
			// gives 20 - 1 - 12 = 7.
			final String sdcardstr = getString(R.string.act_softmove_sdcardsoft,
					String.valueOf(allApps.size() - 1 - userAppCount),
					String.valueOf(0));
			sdcardText.setText(sdcardstr);

			systemTabButton.setBackgroundDrawable(CommonUtils
					.createSelector(this,
							R.drawable.act_all_btn4_unpressed,
							R.drawable.act_all_btn4_pressed));
			systemTabButton.setTextColor(0xffB5B5B6);
			sdcardTabButton.setBackgroundDrawable(CommonUtils
					.createSelector(this,
							R.drawable.act_all_btn4_pressed,
							R.drawable.act_all_btn4_pressed));
			sdcardTabButton.setTextColor(0xffA4C439);

			final Button move2sys = (Button) findViewById(R.id.move2sys);
			move2sys.setOnClickListener(this);

			// 没有数据的情况下，显示相应页面
			if (sdcardAdapter.getCount() == 0) {
				findViewById(R.id.act_softmove_sdcardtab_content).setVisibility(
						View.GONE);
				findViewById(R.id.act_softmove_sdcardtab_nosoft)
						.setVisibility(View.VISIBLE);
				move2sys.setVisibility(View.GONE);
				sdcardToggleButton.setVisibility(View.GONE);
				sdcardText.setVisibility(View.GONE);
			}
		}
		// Back and logo both return to the tools screen.
		if (v.getId() == R.id.btnBack || v.getId() == R.id.lv_logo) {
			this.controller.openTools();
		}
		if (v.getId() == R.id.move2sdcard) {
			// The selection is collected before the checks, so it is rebuilt on every press
			// whether or not the move goes ahead.
			selectedSdcardApps.clear();
			int selectedCount = 0;
			for (int i = 0; i < systemAdapter.getCount(); i++) {
				if (systemAdapter.getVisibleItem(i).selected) {
					selectedCount++;
					selectedSdcardApps.add(systemAdapter.getVisibleItem(i));
				}
			}
			// The checks run in this order. The first one that fails shows its toast and stops,
			// and a move starts only when all pass and at least one app is ticked.
			if (!controller.isMoveSupported()) {
				// 系统版本太低
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_versiontoolow));
			} else if (!CommonUtils.isSdcardAvailable()) {
				// 没外置sdcard
				CommonUtils.showToast(this,
						getString(R.string.actmove2sdcard_checksdcard));
			} else if (!RootShell.isRooted()) {
				// 没Root
				CommonUtils.showToast(this,
						getString(R.string.act_flash_rootItemStatus1));
			} else if (storageInfo.getStorageFlag() == storageInfo
					.getExternalStorageFlag()) {
				// 没内置flash
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_extrestorage));
			} else if (selectedCount == 0) {
				// 没选择任何应用
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_noselected));
			} else {
				// Compares every ticked package with every excluded package; a package listed
				// twice would count twice, but only zero versus non-zero is used.
				final List warnPackages = AppFilter
						.getExcludedPackages(controller.activity);
				int warnCount = 0;
				for (int i = 0; i < selectedSdcardApps.size(); i++) {
					for (int j = 0; j < warnPackages.size(); j++) {
						if (((AppInfo) selectedSdcardApps.get(i)).packageName
								.equals(warnPackages.get(j))) {
							warnCount++;
						}
					}
				}
				// ask for confirmation first when a selected app is in the warn list
				if (warnCount == 0) {
					// With no flagged apps the move starts at once. Otherwise the dialog gets the
					// same list and a MoveConfirmAction holding the navigator and that list.
					controller.moveToSdcard(selectedSdcardApps);
				} else {
					new ConfirmMoveDialog(controller.activity,
							new MoveConfirmAction(controller,
									selectedSdcardApps), selectedSdcardApps)
							.show();
				}
			}
		}
		if (v.getId() == R.id.move2sys) {
			// Same collect-then-check sequence as the SD card move, using the sdcard tab's ticked
			// items.
			selectedSystemApps.clear();
			int selectedCount = 0;
			for (int i = 0; i < sdcardAdapter.getCount(); i++) {
				if (sdcardAdapter.getVisibleItem(i).selected) {
					selectedCount++;
					selectedSystemApps.add(sdcardAdapter.getVisibleItem(i));
				}
			}
			if (!controller.isMoveSupported()) {
				// 系统版本太低
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_versiontoolow));
			} else if (!CommonUtils.isSdcardAvailable()) {
				// 没外置sdcard
				CommonUtils.showToast(this,
						getString(R.string.actmove2sdcard_checksdcard));
			} else if (!RootShell.isRooted()) {
				// 没Root
				CommonUtils.showToast(this,
						getString(R.string.act_flash_rootItemStatus1));
			} else if (storageInfo.getStorageFlag() == storageInfo
					.getExternalStorageFlag()) {
				// 没内置flash
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_extrestorage));
			} else if (selectedCount == 0) {
				// 没选择任何应用
				CommonUtils.showToast(this,
						getString(R.string.act_softmove_noselected));
			} else {
				// 转移到系统程序
				((SoftApplication) controller.activity.getApplication())
						.setTaskList(selectedSystemApps);
				// The selection is parked in SoftApplication before the new activity starts, and
				// ActMove2system's onCreate reads and clears it. This screen then finishes with no
				// transition.
				final Intent intent = new Intent(controller.activity,
						ActMove2system.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				controller.activity.startActivity(intent);
				controller.activity.overridePendingTransition(0, 0);
				controller.activity.finish();
			}
		}
		// Only one of the two ifs runs per press, because the flag is flipped only after both:
		// when it is true the first branch runs and the second sees the same true value and skips.
		if (v.getId() == R.id.systembutton) {
			if (systemAllSelected) {
				SoftMoveNavigator.selectAll(systemAdapter.getVisibleItems());
				systemSelectedCount = systemAdapter.getVisibleItems().size();
				// After select-all, both numbers are the visible count; for example 8 visible
				// items shows 8 and 8.
				final String systemstr = getString(
						R.string.act_softmove_systemsoft,
						String.valueOf(systemSelectedCount),
						String.valueOf(systemSelectedCount));
				systemText.setText(systemstr);
				systemToggleButton.setText(this
						.getString(R.string.act_softmove_selectnone));
			}
			if (!systemAllSelected) {
				SoftMoveNavigator.deselectAll(systemAdapter.getVisibleItems());
				systemSelectedCount = 0;
				// After clearing, the header goes back to userAppCount with zero ticked.
				final String systemstr = getString(
						R.string.act_softmove_systemsoft,
						String.valueOf(userAppCount),
						Integer.valueOf(systemSelectedCount));
				systemText.setText(systemstr);
				systemToggleButton.setText(this
						.getString(R.string.act_softmove_selectall));
			}
			// Redraws the rows so their check state matches the changed flags.
			systemAdapter.notifyDataSetChanged();
			systemAllSelected = !systemAllSelected;
		}
		// Same toggle for the SD card tab; clearing restores the total as size - 1 - userAppCount.
		if (v.getId() == R.id.sdcardbutton) {
			if (sdcardAllSelected) {
				SoftMoveNavigator.selectAll(sdcardAdapter.getVisibleItems());
				sdcardSelectedCount = sdcardAdapter.getVisibleItems().size();
				final String sdcardstr = getString(
						R.string.act_softmove_sdcardsoft,
						String.valueOf(sdcardSelectedCount),
						String.valueOf(sdcardSelectedCount));
				sdcardText.setText(sdcardstr);
				sdcardToggleButton.setText(this
						.getString(R.string.act_softmove_selectnone));
			}
			if (!sdcardAllSelected) {
				SoftMoveNavigator.deselectAll(sdcardAdapter.getVisibleItems());
				sdcardSelectedCount = 0;
				final String sdcardstr = getString(
						R.string.act_softmove_sdcardsoft,
						String.valueOf(allApps.size() - 1 - userAppCount),
						Integer.valueOf(sdcardSelectedCount));
				sdcardText.setText(sdcardstr);
				sdcardToggleButton.setText(this
						.getString(R.string.act_softmove_selectall));
			}
			sdcardAdapter.notifyDataSetChanged();
			sdcardAllSelected = !sdcardAllSelected;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_softmove);

		// The dialog is only shown and loading continues; both move buttons check root again
		// before acting.
		if (!RootShell.isRooted()) {
			new UnrootDialog(this).show();
		}

		// Loaded once here; onResume does not reload it.
		allApps = AppManager.getInstance(this).getUserApps();
		storageInfo = DeviceInit.getInstance(this);

		final ImageView backimageview = (ImageView) this
				.findViewById(R.id.btnBack);
		backimageview.setVisibility(View.VISIBLE);
		backimageview.setOnClickListener(this);
		((ImageView) this.findViewById(R.id.lv_logo)).setOnClickListener(this);
		final TextView txtTitle = (TextView) findViewById(R.id.txtTitlebar);
		txtTitle.setText(this.getString(R.string.act_softmove_title));

		systemTabButton = (Button) findViewById(R.id.act_softmove_systemsoft);
		systemTabButton.setOnClickListener(this);
		sdcardTabButton = (Button) findViewById(R.id.act_softmove_sdcardsoft);
		sdcardTabButton.setOnClickListener(this);
		systemTabButton.setBackgroundDrawable(CommonUtils
				.createSelector(this, R.drawable.act_all_btn4_pressed,
						R.drawable.act_all_btn4_pressed));
		systemTabButton.setTextColor(0xffA4C439);
		sdcardTabButton.setBackgroundDrawable(CommonUtils
				.createSelector(this,
						R.drawable.act_all_btn4_unpressed,
						R.drawable.act_all_btn4_pressed));
		sdcardTabButton.setTextColor(0xffB5B5B6);

		findViewById(R.id.sdcardtab).setVisibility(View.GONE);
		findViewById(R.id.systab).setVisibility(View.VISIBLE);

		final ListView systemlistView = (ListView) findViewById(R.id.systemlist);
		final ListView sdcardlistView = (ListView) findViewById(R.id.sdcardlist);
		// Both adapters are built over the same list object.
		systemAdapter = new SystemAdapter(allApps, this);
		systemlistView.setAdapter(systemAdapter);
		systemlistView.setOnItemClickListener(new SoftMoveItemClickListener(
				this));
		sdcardAdapter = new SdcardAdapter(allApps, this);
		sdcardlistView.setAdapter(sdcardAdapter);
		sdcardlistView.setOnItemClickListener(new SdcardItemClickListener(this));

		// Created before any click can reach the move buttons, which clear and refill them.
		selectedSdcardApps = new ArrayList();
		selectedSystemApps = new ArrayList();

		// Must finish before showSystemTab below, which prints this count.
		for (int i = 0; i < allApps.size(); i++) {
			final AppInfo app = (AppInfo) allApps.get(i);

			if (app.inPhoneStorage && !app.packageName.equals("pj.ishuaji.cheat")) {
				userAppCount++;
			}
		}

		showSystemTab();

		// The sync thread starts only when the stored preference asks for it.
		if (PrefSettings.getInstance(this).isNeed2Statistic()) {
			new DataSyncThread(this).start();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back also opens the tools screen, and the event is still passed to super, so the default
		// back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			controller.openTools();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes this screen on resume when SoftApplication reports it was active recently.
		if (((SoftApplication) getApplication()).isActiveRecently()) {
			finish();

			// disable the Activity transition animation every time that resume
			// from background
			overridePendingTransition(0, 0);
		}
	}
}
