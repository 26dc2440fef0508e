package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import framework.image.TmpFileManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

/**
 * Endless-looking gallery adapter. It reports count * 10000 positions and maps each position back
 * onto the real items with modulo.
 */
final class GalleryAdapter extends BaseAdapter {
    @SuppressWarnings("unchecked")
    private final List items = new LinkedList();

    /**
     * Activity context
     */
    final Activity activity;

    /**
     * Image manager for image load
     */
    final TmpFileManager imageLoader;

    /**
     * Current random generator
     */
    final Random random = new Random(System.currentTimeMillis());

    /**
     * Thread pool executor
     */
    private final ExecutorService executor = CommonUtils.newIdleEndingPool(32);

    /**
     * Total items in this adapter
     */
    private int count;

    /**
     * Virtual items in this adapter
     */
    private int virtualCount;

    /**
     * Holder of the last inflated item view
     */
    GalleryItemHolder holder;

    private GalleryAdapter self;
    
    /**
     * The collection is copied into the adapter's own list. virtualCount is fixed here: 5 items
     * give 50000 positions.
     */
    GalleryAdapter(final Activity activity, @SuppressWarnings("rawtypes") final List collection) {
        this.activity = activity;
        this.imageLoader = ((SoftApplication) activity.getApplication()).getTmpFileManager();
        this.items.addAll(collection);
        this.count = this.items.size();
        this.virtualCount = this.count * 10000;
        this.self = this;
    }

    /**
     * Get an entry by position
     * 
     * @param position Position which needed
     * @return The entry needed
     */
    public final DownloadItem getEntry(int position) {
        // Requires at least one item, since a count of 0 makes the modulo throw
        // ArithmeticException. With 5 items, position 12 returns item 2.
        return (DownloadItem) items.get(position % count);
    }
    
    /**
     * Add items
     * @param collection Items need to add
     */
    @SuppressWarnings("unchecked")
    public final void addItems(final List collection) {
        // Only count is updated, so later positions wrap over the longer list. virtualCount keeps
        // its constructor value.
        items.addAll(collection);
        count = items.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return virtualCount;
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.frag_download_game_galleryitem, null);
            // Each inflated view keeps its own holder through setTag. The holder field only refers
            // to the most recent one.
            holder = new GalleryItemHolder(this);
            holder.previewImg = (ImageView) view.findViewById(R.id.frag_download_game_galleryItem_previewImg);
            holder.nameTxt = (TextView) view.findViewById(R.id.frag_download_game_galleryItem_nameTxt);
            view.setTag(holder);
        }
        final GalleryItemHolder viewHolder = (GalleryItemHolder) view.getTag();

        final DownloadItem item = getEntry(position);

        viewHolder.nameTxt.setText(item.name);
        viewHolder.previewImg.setImageDrawable(null);
        // The URL tag lets GalleryImageLoadTask detect that this view has since been reused for another
        // item.
        viewHolder.previewImg.setTag(item.imageUrl);
        // Load the image in the background or directly into the view
        if (imageLoader.isCached(item.imageUrl)) {
            // Cached images are read on the adapter's pool of 32 threads so getView does not
            // block.
            executor.execute(new GalleryImageLoadTask(this, viewHolder, item));
        } else {
            imageLoader.loadImage(item.imageUrl, viewHolder.previewImg, activity, false);
        }
        return view;
    }
}
