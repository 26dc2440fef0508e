/*
 * Caches one installed-app row's icon, name, version text and launch button, so getView can refill
 * a recycled row without findViewById.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.widget.ImageView;
import android.widget.TextView;

import framework.view.ListInnerButton;

final class InstalledViewHolder {
	final LocalAndUpdateAdapter adapter;

	InstalledViewHolder(LocalAndUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView nameText;
	TextView versionText;
	ListInnerButton managerButton;
}
