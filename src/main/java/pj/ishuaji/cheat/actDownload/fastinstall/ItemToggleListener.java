/*
 * Flips the enabled flag of the tapped item and redraws the grid.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.view.View;
import android.widget.AdapterView;

import pj.ishuaji.cheat.data.AppListItem;

final class ItemToggleListener implements AdapterView.OnItemClickListener {

	final SoftwareListUpdater updater;
	final SoftwareListAdapter adapter;

	ItemToggleListener(SoftwareListUpdater updater, SoftwareListAdapter adapter) {
		this.updater = updater;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// Reads from activity.softwareList by position. This works because SoftwareListUpdater
		// gave the adapter that same Vector, and the adapter's getItem returns only the position.
		AppListItem item = (AppListItem) updater.activity.softwareList.get(position);
		item.enabled = !item.enabled;
		adapter.notifyDataSetChanged();
	}
}
