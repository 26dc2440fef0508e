/*
 * Caches the child views of one phone-storage row, including the warning line, so that getView
 * looks them up once per inflated row.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SystemViewHolder {

	final SystemAdapter adapter;
	ImageView icon;
	TextView name;
	TextView size;
	TextView version;
	TextView warn;
	View checkBox;

	public SystemViewHolder(SystemAdapter adapter) {
		super();

		this.adapter = adapter;
		icon = null;
		name = null;
		size = null;
		version = null;
		warn = null;
		checkBox = null;
	}
}
