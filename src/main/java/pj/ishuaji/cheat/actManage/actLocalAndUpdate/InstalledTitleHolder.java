/*
 * Holds the two text views of the installed-section title row so getView can refill them.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.widget.TextView;

final class InstalledTitleHolder {
	final LocalAndUpdateAdapter adapter;

	InstalledTitleHolder(LocalAndUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	TextView typeText;
	TextView countText;
}
