/*
 * Redraws the search result list by notifying the activity's adapter that its data changed, and
 * does nothing while no adapter exists yet.
 */
package pj.ishuaji.cheat.search.apk;

/*default*/final class AdapterRefreshRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	AdapterRefreshRunnable(ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.resultAdapter != null) {
			activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
