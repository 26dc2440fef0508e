/*
 * Caches an update row's views. position holds the row's index into updateItems, and the holder
 * sits on the update button's tag, so a click handler can read it.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.widget.ImageView;
import android.widget.TextView;

import framework.view.ListInnerButton;

final class UpdateViewHolder {
	final LocalAndUpdateAdapter adapter;

	UpdateViewHolder(LocalAndUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	TextView newVersionText;
	TextView nowVersionText;
	ImageView icon;
	TextView sizeText;
	ListInnerButton updateButton;
	int position;
}
