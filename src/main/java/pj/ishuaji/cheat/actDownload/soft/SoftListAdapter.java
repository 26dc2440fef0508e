/*
 * Binds a list of DownloadBean items to rows showing name, size in MB, icon and an install button.
 * getView reuses row views through a ViewHolder stored as the view's tag. Each icon loads on the
 * adapter's own 12-thread pool when the image loader already has it cached, and through the
 * loader's loadImage otherwise. The icon's ImageView tag carries the current URL, so background
 * icon tasks can tell whether their row still shows the same item.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.image.ImageLoader;
import framework.image.SizeFormatter;
import framework.image.SizeUnit;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

public final class SoftListAdapter extends BaseAdapter {
	
	/** 载入图标时，设定随机载入完成时间，这里是随机数生成器 */
    final Random random = new Random(System.currentTimeMillis());
    /** 生成异步线程的生成器，这里生成固定数目的线程池 */
    private final ExecutorService executor = Executors.newFixedThreadPool(12);

    // internal fields
    /** 承载此Adapter的activity */
    final Activity activity;
    /** 监听，目前只用于ListInnerButton的按钮监听 */
    private final View.OnClickListener clickListener;
    /**
     * 默认使用TmpFileManager来加载图标
     */
    final ImageLoader imageLoader;
    /**
     * 软件列表
     */
    private final List softs;
    /**
     * 模型中的元素个数
     */
    private final int count;

    /**
     * 构造函数，构造软件列表的适配器
     * @param activity 承载此Adapter的activity
     * @param clickListener 监听
     * @param softs 软件列表
     */
    SoftListAdapter(final Activity activity, final View.OnClickListener clickListener, final List softs) {
        this.activity = activity;
        this.clickListener = clickListener;

        // The application's TmpFileManager is kept in this field so LoadIconTask can read cached
        // icons through it.
        this.imageLoader = ((SoftApplication)activity.getApplication()).getTmpFileManager();
        this.softs = softs;
        // The count is taken once here, so the list passed in must not change size afterwards; a
        // reload builds a new adapter instead.
        this.count = softs.size();
    }

    /**
     * 获取列表中的某一个条目 
     * @param position 条目下标
     * @return 此处返回的是条目对应的下载对象
     */
    public final DownloadBean getSoftAt(final int position) {
        return (DownloadBean) softs.get(position);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return getSoftAt(position);
    }

    @Override
    public final long getItemId(final int position) {
        return getSoftAt(position).id;
    }

    /**
     * 软件管理列表项的设置
     */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
    	
        View newView = convertView;
        ViewHolder holder = null;
        // Only a newly inflated row gets a holder and a button listener; a recycled convertView
        // already carries both, and the holder is read back from its tag.
        if (newView == null) {
        	// 获取到的view置空，即代表新创建，初始化新的ViewHolder缓存
            newView = activity.getLayoutInflater().inflate(R.layout.act_downloadedsoft_item, null);
            holder = new ViewHolder(this);
            holder.nameView = (TextView) newView.findViewById(R.id.act_downloadedsoft_item_nameTxt);
            holder.iconView = (ImageView) newView.findViewById(R.id.act_downloadedsoft_item_img);
            holder.sizeView = (TextView) newView.findViewById(R.id.act_downloadedsoft_item_sizeTxt);
            holder.downloadButton = (Button) newView.findViewById(R.id.act_downloadedsoft_item_downloadBtn);
            holder.downloadButton.setOnClickListener(clickListener);
            newView.setTag(holder);
        }
        final DownloadBean currentSoft = getSoftAt(position);
        holder = (ViewHolder) newView.getTag();
        // 为该List项的按钮设置标识对应的软件对象
        holder.downloadButton.setTag(currentSoft);

        holder.nameView.setText(currentSoft.name);
        holder.sizeView.setText((SizeFormatter.getInstance().format(currentSoft.totalSize, SizeUnit.MB)) + "MB");
        // Clearing the bitmap keeps a recycled row from showing the previous item's icon until the
        // new one arrives.
        holder.iconView.setImageBitmap(null);
        // This tag is the key LoadIconTask compares against before applying an icon.
        holder.iconView.setTag(currentSoft.iconUrl);

        // Cached icons are read on the executor so the read stays off the UI thread; otherwise the
        // ImageView is handed to loadImage directly.
        if (imageLoader.isCached(currentSoft.iconUrl)) {
        	// 缓存中有图标，异步读取并显示
            executor.execute(new LoadIconTask(this, holder, currentSoft));
        } else {
            imageLoader.loadImage(currentSoft.iconUrl, holder.iconView, activity, false);
        }

        return newView;
	}
}
