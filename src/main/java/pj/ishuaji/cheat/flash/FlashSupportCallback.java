package pj.ishuaji.cheat.flash;

import framework.download2.StatsCallback;

final class FlashSupportCallback implements StatsCallback {
	final ActFlash activity;

	FlashSupportCallback(ActFlash activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatsResult(String result) {
	}

}
