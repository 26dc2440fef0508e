/*
 * Holds the update-section title row's two text views so getView can refill them without lookups.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.widget.TextView;

final class TitleViewHolder {
	final LocalAndUpdateAdapter adapter;

	TitleViewHolder(LocalAndUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	TextView typeText;
	TextView numText;
}
