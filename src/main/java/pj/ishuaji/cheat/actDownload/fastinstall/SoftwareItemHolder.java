/*
 * Caches the icon, name and check views of one grid cell so getView can skip findViewById when a
 * cell view is reused.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SoftwareItemHolder {
	ImageView iconView;
	TextView nameView;
	View checkView;
	final SoftwareListAdapter adapter;

	SoftwareItemHolder(SoftwareListAdapter adapter) {
		this.adapter = adapter;
	}
}
