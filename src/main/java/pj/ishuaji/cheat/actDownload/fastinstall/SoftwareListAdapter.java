/*
 * Binds the software Vector to the grid. Each cell shows the name, an icon from the image loader,
 * and a checked or unchecked background from the item's enabled flag. The item count is cached and
 * refreshed only in notifyDataSetChanged.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import framework.image.ImageLoader;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.AppListItem;

final class SoftwareListAdapter extends BaseAdapter {
	private final Vector items;
	private final ImageLoader imageLoader;
	private final Activity activity;
	/**
	 * Cached size of items; if the Vector grows or shrinks, the grid sees the change only after
	 * notifyDataSetChanged.
	 */
	private int count;

	public SoftwareListAdapter(Activity activity, Vector items) {
		this.activity = activity;
		imageLoader = ((SoftApplication) activity.getApplication())
				.getTmpFileManager();
		// A null list becomes an empty one, so getCount returns 0.
		if (items == null) {
			items = new Vector(0);
		}
		this.items = items;
		this.count = items.size();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the AppListItem, so callers read the Vector directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.act_software_item, null);

			SoftwareItemHolder holder = new SoftwareItemHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.act_software_iconView);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.act_software_nameView);

			holder.checkView = convertView
					.findViewById(R.id.act_software_checkView);
			convertView.setTag(holder);
		}

		SoftwareItemHolder holder = (SoftwareItemHolder) convertView.getTag();
		AppListItem item = (AppListItem) items.get(position);
		holder.nameView.setText(item.name);

		// 图片加载
		String iconUrl = item.icon;

		// A cached icon is set at once and the view's tag is cleared, so a reused cell no longer
		// carries the url of an earlier load. Otherwise the placeholder is shown and the tag
		// records which url this view is waiting for.
		if (imageLoader.isCached(iconUrl)) {
			holder.iconView.setTag(null);
			holder.iconView.setImageBitmap(imageLoader.getBitmap(iconUrl,
					false));
		} else {
			holder.iconView.setImageResource(R.drawable.default_soft);
			holder.iconView.setTag(iconUrl);
			imageLoader.loadImage(iconUrl, holder.iconView, activity, false);
		}
		// The check background is set in both branches because cell views are reused and would
		// otherwise keep a previous item's state.
		if (item.enabled) {
			holder.checkView
					.setBackgroundResource(R.drawable.act_manage_item_checked);
		} else {
			holder.checkView
					.setBackgroundResource(R.drawable.act_manage_item_unchecked);
		}
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		count = items.size();
		super.notifyDataSetChanged();
	}
}
