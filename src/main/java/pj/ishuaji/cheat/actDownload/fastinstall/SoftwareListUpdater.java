/*
 * Runs on the UI thread after a successful load. It installs the list as the activity's
 * softwareList, attaches an adapter and the toggle listener to the grid, and swaps the loading
 * view for the data view.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import java.util.Vector;

import pj.ishuaji.cheat.R;

final class SoftwareListUpdater implements Runnable{

	final ActFastInstall activity;
	final Vector list;

	SoftwareListUpdater(ActFastInstall activity, Vector list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final void run() {
		// Assigning first means the adapter, the toggle listener and the download button all work
		// on one Vector, so a toggle's change is what the download check sees.
		activity.softwareList = list;
		GridView gridView = (GridView)activity.findViewById(R.id.act_fastInstall_gridView);
		ActFastInstall adapterOwner = activity;
 		Handler handler = new Handler();
 		Vector currentList = activity.softwareList;
		SoftwareListAdapter adapter = new SoftwareListAdapter(adapterOwner, currentList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemToggleListener(this, adapter));
		activity.findViewById(R.id.act_fastInstall_dataMode).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_fastInstall_loaddingMode).setVisibility(View.GONE);
	}
}
