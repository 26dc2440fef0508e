/*
 * Screen showing the market's game catalogue in a one-page ViewPager that holds a single
 * GameDownloadFragment. The title bar's right button opens apk search and the left one opens
 * ActManage. A model button opens ActFacList, back or logo close the screen, and any other click
 * goes to BaseActivity.
 */
package pj.ishuaji.cheat.download;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.actManage.ActManage;
import pj.ishuaji.cheat.base.BaseActivity;
import pj.ishuaji.cheat.base.BottomTab;
import pj.ishuaji.cheat.download.game.GameDownloadFragment;
import pj.ishuaji.cheat.download.rom.other.ActFacList;
import pj.ishuaji.cheat.search.apk.ActSearchApk;

/**
 * 市场：游戏目录
 */
public class ActDownload extends BaseActivity {

	@Override
	protected final void initView() {
		setContentView(R.layout.act_download);
		final GameDownloadFragment gameFragment = new GameDownloadFragment();
		ViewPager pager = (ViewPager) findViewById(R.id.act_download_viewPager);
		// The fragment is handed its pager through a field set directly.
		gameFragment.viewPager = pager;
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every position returns the same fragment instance; with a count of 1 only
				// position 0 is requested.
				return gameFragment;
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
		// This activity handles the click, and onClick dispatches by view.
		findViewById(R.id.act_download_modelBtn).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Title and side buttons are set on every start, so returning to the screen restores them.
		titleView.setText(R.string.market);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected final BottomTab getTabType() {
		return BottomTab.ActDownload;
	}

	@Override
	protected final int getThemeId() {
		return app.getPendingUpdates();
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			// FLAG_ACTIVITY_NO_ANIMATION suppresses the transition for every screen opened here.
			startActivity(new Intent(this, ActSearchApk.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		} else if (v == leftButton) {
			startActivity(new Intent(this, ActManage.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		} else if (v.getId() == R.id.act_download_modelBtn) {
			startActivity(new Intent(this, ActFacList.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		} else if (v == backButton || v == logoButton) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
