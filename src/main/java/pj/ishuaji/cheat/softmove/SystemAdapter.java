/*
 * Mirrors SdcardAdapter for apps flagged as in phone storage. One filtered snapshot is built in
 * the constructor, and rows are recycled through a cached holder. Each row also shows a warning
 * line when the app's moveListed flag is set. Selection lives on the shared AppInfo objects, so
 * flags toggled elsewhere appear after notifyDataSetChanged.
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
import framework.appmanager.AppManagerApi;
import framework.image.SizeFormatter;
import framework.image.SizeUnit;
import pj.ishuaji.cheat.R;

/**
 * Lists apps whose inPhoneStorage flag is set, leaving out this app's own package.
 */
public final class SystemAdapter extends BaseAdapter {

	AppManagerApi loader = null;
	List allItems = null;
	List systemItems = null;
	Activity activity;
	LayoutInflater inflater = null;
	List excludedPackages = null;
	int count = 0;

	public SystemAdapter(List resource, Activity activity) {
		super();

		allItems = resource;
		this.activity = activity;
		inflater = activity.getLayoutInflater();

		systemItems = new ArrayList();
		// Keeps only entries whose inPhoneStorage flag is true and skips this app's own package,
		// so this adapter and SdcardAdapter split the same source list without overlap.
		for (int i = 0; i < resource.size(); i++) {
			if ((!((AppInfo) resource.get(i)).inPhoneStorage)
					|| ((((AppInfo) resource.get(i)).packageName)
							.equals("pj.ishuaji.cheat"))) {
				continue;
			}
			systemItems.add(resource.get(i));
		}

		// count is frozen here, so getCount ignores any later change made through getVisibleItems.
		count = systemItems.size();
		excludedPackages = new ArrayList();
		// The filter list is rebuilt from the hard-coded names and the installed widget providers
		// each time an adapter is made.
		excludedPackages = AppFilter.getExcludedPackages(activity);
	}

	public final AppInfo getVisibleItem(int position) {
		return (AppInfo) systemItems.get(position);

	}

	public final List getVisibleItems() {
		return systemItems;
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
		// Every row reports id 0, so position is the only way to tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SystemViewHolder holder;
		// Inflation and the view lookups run only for a new row; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {

			holder = new SystemViewHolder(this);
			convertView = inflater
					.inflate(R.layout.act_softmove_syslistitem, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.softmove_sys_icon);
			holder.name = (android.widget.TextView) convertView
					.findViewById(R.id.softmove_sys_name);
			holder.size = (TextView) convertView
					.findViewById(R.id.softmove_sys_size);
			holder.version = (TextView) convertView
					.findViewById(R.id.softmove_sys_versioncode);
			holder.warn = (TextView) convertView
					.findViewById(R.id.softmove_sys_warn);

			holder.checkBox = (View) convertView
					.findViewById(R.id.softmove_sys_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (SystemViewHolder) convertView.getTag();
		}

		// Both branches are needed because a recycled row keeps the checkbox background of the app
		// it showed before.
		if (((AppInfo) systemItems.get(position)).selected) {
			holder.checkBox
					.setBackgroundResource(R.drawable.act_all_checkbox_checked);
		}

		if (!((AppInfo) systemItems.get(position)).selected) {
			holder.checkBox
					.setBackgroundResource(R.drawable.act_all_checkbox_unchecked);
		}

		// The formatter converts the size to megabytes; the result then gets a size label in front
		// and an MB suffix.
		String size = SizeFormatter
				.getInstance()
				.format(
						((AppInfo) systemItems.get(position)).size,
						SizeUnit.MB);
		size = "大小：" + size + "MB";

		holder.icon
				.setImageDrawable(((AppInfo) systemItems.get(position)).icon);

		holder.name.setText(((AppInfo) systemItems.get(position)).label);

		holder.size.setText(size);

		holder.version.setText("版本："
				+ ((AppInfo) systemItems.get(position)).versionName);

		// Visibility is set both ways for the same reason; otherwise a recycled row could keep a
		// warning from another app.
		if (((AppInfo) systemItems.get(position)).moveListed) {
			holder.warn.setVisibility(View.VISIBLE);
		}

		if (!((AppInfo) systemItems.get(position)).moveListed) {
			holder.warn.setVisibility(View.GONE);
		}

		holder.checkBox.setTag(holder);

		return convertView;
	}
}
