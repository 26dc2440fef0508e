/*
 * Builds a fresh SoftListAdapter from a loaded list and shows it, hiding the loading and error
 * panels; it runs on the UI thread via showList.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import pj.ishuaji.cheat.R;

final class ListModeTask implements Runnable{

    final ActDownloadedSoft activity;
    final List list;

    ListModeTask(final ActDownloadedSoft activity, final List list){
        this.activity = activity;
        this.list = list;
    }

	@Override
	public final void run() {
		// Passing the activity as the click listener routes every row's install button to
		// ActDownloadedSoft.onClick; the adapter field set here is what the item click handlers
		// read.
		activity.adapter = new SoftListAdapter(activity, activity, list);
		ListView listView = (ListView) activity.findViewById(R.id.act_downloadedSoft_listView);
		listView.setAdapter(activity.adapter);
		activity.findViewById(R.id.act_downloadedSoft_loadingMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_errorMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_downloadedSoft_downloadBtn).setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(activity);
		listView.setOnItemLongClickListener(activity);
	}
}
