/*
 * Caches the child views of one row outside phone storage, so that getView looks them up once per
 * inflated row instead of on every bind.
 */
package pj.ishuaji.cheat.softmove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SdcardViewHolder {

	final SdcardAdapter adapter;
	ImageView icon;
	TextView name;
	TextView size;
	TextView version;
	View checkBox;

	public SdcardViewHolder(SdcardAdapter adapter) {
		super();

		this.adapter = adapter;
		icon = null;
		name = null;
		size = null;
		version = null;
		checkBox = null;
	}
}
