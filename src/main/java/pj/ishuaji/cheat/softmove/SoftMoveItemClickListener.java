/*
 * Toggles the selection of a tapped phone-storage row, keeps the activity's selected count in step
 * with it, and refreshes the summary text and the list.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.AdapterView;

import pj.ishuaji.cheat.R;

final class SoftMoveItemClickListener implements AdapterView.OnItemClickListener {
	final ActSoftMove activity;

	SoftMoveItemClickListener(ActSoftMove activity) {
		super();
		this.activity = activity;
	}

	SoftMoveItemClickListener(ActSoftMove activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onItemClick(AdapterView av, View view, int position, long id) {
		// Taps that arrive before the system adapter exists are ignored.
		if (activity.systemAdapter == null) {
			return;
		}
		if (activity.systemAdapter.getVisibleItem(position).selected) {
			activity.systemAdapter.getVisibleItem(position).selected = false;
			activity.systemSelectedCount--;
		} else {
			activity.systemAdapter.getVisibleItem(position).selected = true;
			activity.systemSelectedCount++;
		}
		// The summary comes from a string resource with two arguments: the user app count and the
		// updated selected count.
		String string = activity.getString(R.string.act_softmove_systemsoft,
				new Object[] { String.valueOf(activity.userAppCount),
						String.valueOf(activity.systemSelectedCount) });
		activity.systemText.setText(string);
		activity.systemAdapter.notifyDataSetChanged();
	}
}
