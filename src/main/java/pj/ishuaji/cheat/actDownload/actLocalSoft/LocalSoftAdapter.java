/*
 * Shows two sections in one list: a header counting available updates, one row per update, a
 * second header, then one row per installed app. The kind of each row is decided only from its
 * position and the sizes of the two lists, and the item count is cached whenever the lists are
 * set. Buttons in rows send their clicks to the activity, which must implement
 * View.OnClickListener.
 */
package pj.ishuaji.cheat.actDownload.actLocalSoft;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.view.ListInnerButton;

import java.util.List;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.actDownload.AppInfo;
import pj.ishuaji.cheat.util.CommonUtils;

public final class LocalSoftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List updateList;
	private List installedList;
	private Activity activity;
	private int itemCount;
	
	/**
	 * The lists are raw; entries in both are cast to AppInfo when rows are built.
	 */
	public LocalSoftAdapter(Activity activity, List installed, List updates) {
		this.activity = activity;
		this.updateList = updates;
		this.installedList = installed;
     	this.inflater = activity.getLayoutInflater();
     	// The two extra rows are the section headers; with 2 updates and 3 installed apps the
     	// count is 7.
     	this.itemCount = installedList.size() + updateList.size() + 2;
	}
	/**
	 * The list only redraws once notifyDataSetChanged is called afterwards, as the handler does.
	 */
	public final void setData(List installed, List updates) {
		this.installedList = installed;
		this.updateList = updates;
     	this.itemCount = installedList.size() + updateList.size() + 2;
	}
	@Override
	public final int getCount() {
		return itemCount;
	}
	@Override
	public final Object getItem(int position) {
		return null;
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 软件更新、安装软件
		RelativeLayout layout;
		// A fresh layout is inflated for every valid position, so a recycled view of another row
		// kind is never reused; only positions past the last installed row fall back to
		// convertView.
		if (position == 0) {
			layout = (RelativeLayout) inflater.inflate(R.layout.local_title_info, null);
		} else if (position > 0 && position <= updateList.size()) {
			layout = (RelativeLayout) inflater.inflate(R.layout.update_list, null);
		} else if (position == updateList.size() + 1) {
			layout = (RelativeLayout) inflater.inflate(R.layout.local_title_info, null);
		} else if (position > updateList.size() + 1 && position <= updateList.size() + installedList.size() + 1) {
			layout = (RelativeLayout) inflater.inflate(R.layout.installed_list, null);
		} else {
			layout = (RelativeLayout) convertView;
		}
      	
      	if (position == 0) {
    		((TextView) layout.findViewById(R.id.txtType)).setText(activity.getString(R.string.softUpdate, updateList.size(), 1));
    		((TextView) layout.findViewById(R.id.txtNum)).setText(String.valueOf(updateList.size()));
    		// Header rows are disabled and unclickable so they do not react as list items.
    		layout.setEnabled(false);
    		layout.setClickable(false);
      	} else if (position > 0 && position <= updateList.size()) {
      		final AppInfo prop = (AppInfo)updateList.get(position - 1);
      		((ImageView) layout.findViewById(R.id.imgIcon)).setImageDrawable(prop.icon);
      		((TextView) layout.findViewById(R.id.txtName)).setText(prop.label);
      		((TextView) layout.findViewById(R.id.txtSize)).setText(activity.getString(R.string.new_update_size, prop.fileSize, 1));
      		((TextView) layout.findViewById(R.id.txtNowVersion)).setText(activity.getString(R.string.this_rom_version, prop.versionName, 1));
      		((TextView) layout.findViewById(R.id.txtNewVersion)).setText(activity.getString(R.string.update_newest, prop.versionText, 1));      		
      		ListInnerButton b = (ListInnerButton)layout.findViewById(R.id.btnUpdate);
      		b.setClickable(true);
   			// Not installed shows the update background; installed and updatable shows
   			// downloading; installed, not updatable and downloaded shows install; otherwise the
   			// layout's own background stays.
   			if (!prop.installed) {
   				b.setBackgroundDrawable(CommonUtils.createSelector(activity, R.drawable.btn_update_normal, R.drawable.btn_update_selected));
   			} else {
   				if (prop.updatable) {
   	      			b.setBackgroundDrawable(CommonUtils.createSelector(activity, R.drawable.btn_downloading, R.drawable.btn_downloading));
   	  			} else {
   	      			if (prop.downloaded) {
   	      	      		b.setBackgroundDrawable(CommonUtils.createSelector(activity, R.drawable.btn_install, R.drawable.btn_install));
   	      			}
   	  			}
   			}
      		// Update buttons carry their AppInfo as tag while installed rows carry their Integer
      		// position, so the shared click handler receives either type.
      		b.setTag(prop);
      		b.setOnClickListener((View.OnClickListener) activity);
      	} else if (position == updateList.size() + 1) {
    		((TextView) layout.findViewById(R.id.txtType)).setText(R.string.install_soft);
    		((TextView) layout.findViewById(R.id.txtNum)).setText(activity.getString(R.string.install_soft_info, String.valueOf(updateList.size() + installedList.size()), 1));
    		layout.setEnabled(false);
    		layout.setClickable(false);
      	} else if (position > updateList.size() + 1 && position <= updateList.size() + installedList.size() + 1) {
      		// Subtracting the update count and both headers maps position to list index; with 2
      		// updates, position 4 reads installedList entry 0.
      		final AppInfo prop = (AppInfo)installedList.get(position - updateList.size() - 2);
      		((ImageView) layout.findViewById(R.id.imgIcon)).setImageDrawable(prop.icon);
      		((TextView) layout.findViewById(R.id.txtName)).setText(prop.label);
      		((TextView) layout.findViewById(R.id.txtVersion)).setText(activity.getString(R.string.this_rom_version, prop.versionName, 1));
      		ListInnerButton b = (ListInnerButton)layout.findViewById(R.id.btnManager);
      		b.setBackgroundDrawable(CommonUtils.createSelector(activity, R.drawable.btn_start_normal, R.drawable.btn_start_selected));
      		b.setClickable(true);
      		b.setTag(position);
      		b.setOnClickListener((View.OnClickListener) activity);
      	}
      	return layout;
    }
}
