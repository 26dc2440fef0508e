/*
 * Feeds a list view from one filtered snapshot of the given apps, taken once in the constructor,
 * so later changes to the source list are not reflected. The AppInfo objects are shared
 * references, though, so a selected flag toggled elsewhere shows after a redraw. Each row is a
 * recycled view whose child views are cached in a holder stored as the view's tag.
 */
package pj.ishuaji.cheat.softmove;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import framework.appmanager.AppInfo;
import framework.image.SizeFormatter;
import framework.image.SizeUnit;
import pj.ishuaji.cheat.R;

/**
 * Lists installed apps whose inPhoneStorage flag is false, leaving out this app's own package.
 */
public final class SdcardAdapter extends BaseAdapter {
	List allItems = null;
	List visibleItems = null;
	Activity activity;
	LayoutInflater inflater = null;
	int count = 0;

	public SdcardAdapter(List resource, Activity activity) {
		super();

		allItems = resource;
		this.activity = activity;
		inflater = activity.getLayoutInflater();

		this.visibleItems = new ArrayList();
		for (int i = 0; i < resource.size(); i++) {
			if ((((AppInfo) resource.get(i)).inPhoneStorage)
					|| ((((AppInfo) resource.get(i)).packageName)
							.equals("pj.ishuaji.cheat"))) {
				continue;
			}
			this.visibleItems.add(resource.get(i));
		}

		// count is fixed here, so getCount stays the same even if visibleItems is later changed
		// through getVisibleItems.
		count = visibleItems.size();
	}

	/**
	 * position indexes the filtered list, not the source list passed to the constructor.
	 */
	public final AppInfo getVisibleItem(int position) {
		return (AppInfo) visibleItems.get(position);
	}

	public final List getVisibleItems() {
		return visibleItems;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getVisibleItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so listeners must tell rows apart by position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SdcardViewHolder holder;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row reuses
		// its cached holder.
		if (convertView == null) {

			holder = new SdcardViewHolder(this);
			convertView = inflater
					.inflate(R.layout.act_softmove_sdcardlistitem, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.softmove_sdcard_icon);
			holder.name = (android.widget.TextView) convertView
					.findViewById(R.id.softmove_sdcard_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.softmove_sdcard_size);
			holder.version = (TextView) convertView
					.findViewById(R.id.softmove_sdcard_versioncode);

			holder.checkBox = (View) convertView
					.findViewById(R.id.softmove_sdcard_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (SdcardViewHolder) convertView.getTag();
		}

		// Both states are set explicitly because a recycled row still shows the checkbox of
		// whichever app it displayed before.
		if (((AppInfo) visibleItems.get(position)).selected) {
			holder.checkBox
					.setBackgroundResource(R.drawable.act_all_checkbox_checked);
		}

		if (!((AppInfo) visibleItems.get(position)).selected) {
			holder.checkBox
					.setBackgroundResource(R.drawable.act_all_checkbox_unchecked);
		}

		String size = "by_test1"
				+ String.valueOf(((AppInfo) visibleItems.get(position)).size);
		// The size is formatted in megabytes by SizeFormatter, then wrapped with a size label in
		// front and an MB suffix.
		size = SizeFormatter
				.getInstance()
				.format(
						((AppInfo) visibleItems.get(position)).size,
						SizeUnit.MB);
		size = "大小：" + size + "MB";

		holder.icon.setImageDrawable(((AppInfo) visibleItems.get(position)).icon);

		holder.name.setText(((AppInfo) visibleItems.get(position)).label);

		holder.size.setText(size);

		holder.version.setText("版本："
				+ ((AppInfo) visibleItems.get(position)).versionName);

		// Makes the row's holder reachable from the checkbox view through getTag.
		holder.checkBox.setTag(holder);

		return convertView;
	}
}
