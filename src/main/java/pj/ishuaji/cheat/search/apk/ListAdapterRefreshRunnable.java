/*
 * Notifies the search result adapter that its data changed so the list redraws, and skips this
 * while no adapter has been created.
 */
package pj.ishuaji.cheat.search.apk;

final class ListAdapterRefreshRunnable implements Runnable {
	
	final ActSearchApk activity;
	
	ListAdapterRefreshRunnable(final ActSearchApk activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.resultAdapter != null) {
			activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
