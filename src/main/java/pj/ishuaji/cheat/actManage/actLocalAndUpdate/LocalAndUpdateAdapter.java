/*
 * Feeds a ListView with two sections: an update title row, one row per updateItems entry, an
 * installed title row, then one row per installedItems entry. getItemViewType maps a position to
 * one of four row types. getView then inflates a layout for that type, or reuses a recycled one,
 * storing the type under the R.id.aboutGB tag key and the holder under the plain tag. Update rows
 * also look up a download task through the index-matched bean in updateList to choose the button's
 * look. Installed rows take icons from iconDrawables and launch apps through LocalAppManager.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.image.ImageLoader;
import framework.view.ListInnerButton;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

public final class LocalAndUpdateAdapter extends BaseAdapter {
	private Activity activity; // 当前的Activity
	private LayoutInflater inflater; // 渲染器（将xml布局文件解析成View对象）
	/**
	 * Recomputed on every getCount call as updateItems.size() + 2 + installedItems.size(); the
	 * constructor's 1 only holds until the first call.
	 */
	int count; // ListView列表条目总数
	private List updateItems; // 可更新软件的数据集合
	List installedItems; // 已安装的软件的数据集合
	/**
	 * Must be index-aligned with updateItems: the update row at position p reads both
	 * updateItems.get(p - 1) and updateList.get(p - 1).
	 */
	List updateList; // 构造函数传入的ArrayList数据集合，为LocalAndUpdateBean类型
	LocalAppManager appManager; // 本地应用管理器
	private ImageLoader imageLoader; // 图片加载器
	private int viewType; // 动态的ListView条目视图类型，将根据具体的条目位置改变其值
	final int TYPE_NONE = 0; // “可更新”条目的标题元素
	final int TYPE_UPDATE = 1; // “可更新”的条目元素
	final int TYPE_INSTALLED_TITLE = 2; // "已安装"条目的标题元素
	final int TYPE_INSTALLED = 3; // “已安装”的条目元素
	int pendingIndex = 0;
	private Button button;
	/**
	 * Each update button seen in getView is added at most once; this class only adds to the list
	 * and never removes from it.
	 */
	List updateButtons; // 可更新条目的更新控件集合
	/**
	 * Indexed like installedItems: the installed row at index k shows iconDrawables.get(k).
	 */
	List iconDrawables; // 已安装条目的图标集合
	// 以下4个ViewHolder只在getView()方法中被引用
	// 用于提高效率
	TitleViewHolder titleHolder = null;
	UpdateViewHolder updateHolder = null;
	InstalledTitleHolder installedTitleHolder = null;
	InstalledViewHolder installedHolder = null;
	private DownloadBean downloadTask = null;

	private TaskStore downloadManager; // 下载管理器
	@SuppressWarnings("unchecked")
	public LocalAndUpdateAdapter(Activity activity, TaskStore downloadManager, List updateItems, List installedItems, List updateList, Button button, List iconDrawables) {
		this.updateList = updateList;
		this.activity = activity;
		this.downloadManager = downloadManager;
		this.updateItems = updateItems;
		this.installedItems = installedItems;
		this.button = button;
		this.iconDrawables = iconDrawables;
		this.count = 1;
		inflater = activity.getLayoutInflater();
		appManager = new LocalAppManager(activity);
		imageLoader = ((SoftApplication) activity.getApplication()).getTmpFileManager();
		updateButtons = new ArrayList();
	}


	@Override
	public int getCount() {
		// The two extra rows are the section titles. Example: 3 updates and 5 installed apps give
		// 3 + 2 + 5 = 10 rows.
		return count = updateItems.size() + 2 + installedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Example with updateItems.size() == 2: position 0 is TYPE_NONE, 1 and 2 are TYPE_UPDATE,
		// 3 is TYPE_INSTALLED_TITLE, and 4 onward is TYPE_INSTALLED. The last branch only sees
		// positions above size + 1, because every lower position matched an earlier branch.
		int type = TYPE_NONE;
		if (position == 0) {
			type = TYPE_NONE;
		} else if (position > 0 && position < updateItems.size() + 1) {
			type = TYPE_UPDATE;
		} else if (position == updateItems.size() + 1) {
			type = TYPE_INSTALLED_TITLE;
		} else if(position > updateItems.size()) {
			type = TYPE_INSTALLED;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// New holders are made on every call, but only the one for this row's type gets filled,
		// either from a new layout or by being replaced with the holder stored on convertView.
		View view = convertView;
		titleHolder = new TitleViewHolder(this);
		updateHolder = new UpdateViewHolder(this);
		installedTitleHolder = new InstalledTitleHolder(this);
		installedHolder = new InstalledViewHolder(this);
		viewType = getItemViewType(position);

		// A recycled view is reused only when the type stored under R.id.aboutGB equals this row's
		// type. Otherwise a new layout is inflated, because a layout of another type lacks the
		// child views this type needs.
		if (convertView == null || ((Integer) convertView.getTag(R.id.aboutGB)).intValue() != viewType) {

			switch (viewType) {
			case -1:
				appManager.startManageActivity();
				break;
			// 可更新条目的标题元素
			case TYPE_NONE:
				// 从XML布局资源文件映射成view对象
				view = inflater.inflate(R.layout.local_title_info, null);

				titleHolder.typeText = (TextView) view
						.findViewById(R.id.txtType);

				titleHolder.numText = (TextView) view.findViewById(R.id.txtNum);
				// 将ViewHolder对象绑定到标签上
				view.setTag(titleHolder);
				view.setTag(R.id.aboutGB, TYPE_NONE);
				break;
			// 可更新的条目元素
			case TYPE_UPDATE:
				// 从XML布局资源文件映射成view对象
				view = inflater.inflate(R.layout.update_list, null);

				updateHolder.nameText = (TextView) view.findViewById(R.id.txtName);

				updateHolder.newVersionText = (TextView) view.findViewById(R.id.txtNewVersion);

				updateHolder.nowVersionText = (TextView) view.findViewById(R.id.txtNowVersion);

				updateHolder.sizeText = (TextView) view.findViewById(R.id.txtSize);

				updateHolder.updateButton = (ListInnerButton) view.findViewById(R.id.btnUpdate);
				updateHolder.icon = (ImageView) view.findViewById(R.id.imgIcon);
				// 将ViewHolder对象绑定到标签上
				view.setTag(updateHolder);
				view.setTag(R.id.aboutGB, TYPE_UPDATE);
				break;
			// 已安装条目的标题元素，标题仅有“已安装”字样
			case TYPE_INSTALLED_TITLE:
				// 从XML布局资源文件映射成view对象
				view = inflater.inflate(R.layout.local_title_info, null);
				installedTitleHolder.typeText = (TextView) view
						.findViewById(R.id.txtType);

				installedTitleHolder.countText = (TextView) view
						.findViewById(R.id.txtNum);
				view.setTag(installedTitleHolder);
				view.setTag(R.id.aboutGB, TYPE_INSTALLED_TITLE);

				break;
			// 已安装的条目元素
			case TYPE_INSTALLED:
				// 从XML布局资源文件映射成view对象
				view = inflater.inflate(R.layout.installed_list, null);

				installedHolder.icon = (ImageView) view.findViewById(R.id.imgIcon);
				installedHolder.nameText = (TextView) view
						.findViewById(R.id.txtName);
				installedHolder.versionText = (TextView) view
						.findViewById(R.id.txtVersion);
				installedHolder.managerButton = (ListInnerButton) view
						.findViewById(R.id.btnManager);
				view.setTag(installedHolder);
				view.setTag(R.id.aboutGB, TYPE_INSTALLED);
				break;
			}
			// 当convertView存在并且viewType没有改变时（即本次调用getView比上一次只改变具体数据，而没有改变类型时）
			// 使用Tag机制取得相应的ViewHolder对象
		} else {

			switch (viewType) {

			case TYPE_NONE:
				titleHolder = (TitleViewHolder) convertView.getTag();
				break;

			case TYPE_UPDATE:
				updateHolder = (UpdateViewHolder) convertView.getTag();
				break;

			case TYPE_INSTALLED_TITLE:
				installedTitleHolder = (InstalledTitleHolder) convertView
						.getTag();
				break;

			case TYPE_INSTALLED:
				installedHolder = (InstalledViewHolder) convertView.getTag();
				break;
			}
		}

		switch (viewType) {
		// “可更新”条目的标题元素(利用ViewHolder持有的引用改变其内容，而不用查找view对象，提高效率)
		case TYPE_NONE:
			titleHolder.numText.setText(String.valueOf(updateItems.size()));
			titleHolder.typeText.setText("可更新(" + String.valueOf(updateItems.size()) + ")");
			break;
		// 可更新条目元素
		case TYPE_UPDATE:
			// Update rows are shifted by one for the title row, so position p reads
			// updateItems.get(p - 1); the name is URL-decoded before display.
			updateHolder.nameText.setText(URLDecoder.decode((String) ((Map) updateItems
					.get(position - 1)).get("name")));
			updateHolder.newVersionText
					.setText("最新版本："
							+ ((Map) updateItems.get(position - 1))
									.get("versionnew"));
			updateHolder.nowVersionText.setText("当前版本:"+((Map) updateItems.get(position - 1))
					.get("versionnow"));
			updateHolder.sizeText.setText("最新版本大小："
					+ ((Map) updateItems.get(position - 1)).get("size"));
			updateHolder.updateButton.setBackgroundDrawable(CommonUtils.createSelector(activity,
					R.drawable.btn_update_normal,
					R.drawable.btn_update_selected));
			updateHolder.position = position - 1;

			// The task is found by the matching bean's resourceId, always as DownloadType.Soft.
			// Downloading, Error, Pause and Waiting share the downloading drawable, and Complete
			// shows the install drawable. Any other state, or no task, keeps the default update
			// look set above.
			downloadTask = downloadManager.find(((LocalAndUpdateBean) updateList.get(position - 1)).resourceId, DownloadType.Soft);
			if (downloadTask != null) {
				if (downloadTask.state == DownloadState.Downloading
						|| downloadTask.state == DownloadState.Error
						|| downloadTask.state == DownloadState.Pause
						|| downloadTask.state == DownloadState.Waiting) {
					updateHolder.updateButton
							.setBackgroundDrawable(CommonUtils.createSelector(
									activity,
									R.drawable.btn_downloading,
									R.drawable.btn_downloading));
				}
				if (downloadTask.state == DownloadState.Complete) {
					updateHolder.updateButton
					.setBackgroundDrawable(CommonUtils.createSelector(
							activity,
							R.drawable.btn_install,
							R.drawable.btn_install));
				}
			}
			// The Activity must implement View.OnClickListener, or this cast throws
			// ClassCastException.
			updateHolder.updateButton
					.setOnClickListener((View.OnClickListener) activity);

			String url = (String) ((Map) updateItems.get(position - 1))
					.get("icon");
			// A cached icon is set at once and its tag cleared. Otherwise the url stays on the tag
			// while ImageLoader.loadImage fills the view. A null url skips both paths.
			updateHolder.icon.setTag(url);
			if(url != null){
				if (imageLoader.isCached(url)) {
					updateHolder.icon.setTag(null);
					updateHolder.icon.setImageBitmap(imageLoader.getBitmap(url, false));
				} else {

					imageLoader.loadImage(url,updateHolder.icon,activity,false);
				}
			}
			// The same button, reused by the list across binds, is added to updateButtons only
			// once.
			if (!updateButtons.contains(updateHolder.updateButton))
				updateButtons.add(updateHolder.updateButton);
			// 将ViewHolder持有的引用绑定到按钮的标签上
			updateHolder.updateButton.setTag(updateHolder);
			break;
		// “已安装”条目的标题元素(利用ViewHolder持有的引用改变其内容，而不用查找view对象，提高效率)
		case TYPE_INSTALLED_TITLE:

			installedTitleHolder.typeText.setText("已安装");
			// The count comes from a fresh listInstalledApps() query on each bind, not from
			// installedItems.size().
			installedTitleHolder.countText.setText("共有"
					+ appManager.listInstalledApps().size() + "款软件/游戏已安装");
			break;
		// 已安装条目元素
		case TYPE_INSTALLED:
			// Skips the update rows and both titles. Example: with 2 updates, position 4 maps to
			// installed index 4 - 2 - 2 = 0.
			final int installedAppPosition = position - 2 - updateItems.size();
			installedHolder.icon.setBackgroundDrawable((Drawable) iconDrawables
					.get(installedAppPosition));
			installedHolder.nameText.setText(URLDecoder.decode((String) ((Map) installedItems
					.get(installedAppPosition)).get("name")));
			installedHolder.versionText.setText("当前版本："
					+ ((Map) installedItems.get(installedAppPosition))
							.get("versionname"));

			// Each bind also sets a new StartAppListener holding this row's installed index,
			// replacing the listener a recycled view carried.
			installedHolder.managerButton.setBackgroundDrawable(CommonUtils.createSelector(activity,
					R.drawable.btn_start_normal, R.drawable.btn_start_selected));
			// 启动按钮的具体行为
			installedHolder.managerButton.setOnClickListener(new StartAppListener(this,
					installedAppPosition));
			break;

		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four TYPE_ constants, since Android expects getItemViewType values from 0
		// to this count minus one.
		return 4;
	}

}
