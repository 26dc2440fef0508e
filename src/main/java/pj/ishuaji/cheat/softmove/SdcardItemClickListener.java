/*
 * Handles a tap on the SD card tab's list. It flips the tapped app's selected flag, moves
 * ActSoftMove's sdcardSelectedCount up or down to match, rewrites the tab header and redraws the
 * list.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.AdapterView;

import pj.ishuaji.cheat.R;

final class SdcardItemClickListener implements AdapterView.OnItemClickListener {
	final ActSoftMove activity;

	SdcardItemClickListener(final ActSoftMove soft) {
		activity = soft;
	}

	@Override
	public final void onItemClick(final AdapterView av, final View view,
			final int position, final long id) {
		// Does nothing when the adapter is not set.
		if (activity.sdcardAdapter != null) {
			if (activity.sdcardAdapter.getVisibleItem(position).selected) {
				activity.sdcardAdapter.getVisibleItem(position).selected = false;
				activity.sdcardSelectedCount--;
			} else {
				activity.sdcardAdapter.getVisibleItem(position).selected = true;
				activity.sdcardSelectedCount++;
			}
			// The header total is size - 1 - userAppCount (for example 20 - 1 - 12 = 7), shown
			// beside the live ticked count.
			final String sdcardstr = activity.getString(
					R.string.act_softmove_sdcardsoft,
					String.valueOf(activity.allApps.size() - 1
							- activity.userAppCount),
					String.valueOf(activity.sdcardSelectedCount));
			activity.sdcardText.setText(sdcardstr);

			activity.sdcardAdapter.notifyDataSetChanged();
		}

	}
}
