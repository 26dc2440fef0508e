/*
 * Shows the game list, filling a cached holder of child views for each row from a DownloadItem.
 * The download button gets an image for the item's download state and the item itself as tag for
 * the shared click listener. Cached icons are decoded on a background pool by ImageLoadTask after
 * a random delay and faded in by ImageShowTask; other icons are left to the image loader. Binding
 * the row ten from the end asks the listener for the next page, which arrives through addItems.
 */
package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import framework.image.ImageLoader;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

final class GameListAdapter extends BaseAdapter {
    private final List items = new LinkedList();
    /**
     * Seeded from the clock; ImageLoadTask draws its per-icon delay from it.
     */
    final Random random = new Random(System.currentTimeMillis());
    private final GameDownloadFragment listener;
    /**
     * Pool of 8 that runs ImageLoadTask for icons already in the loader's cache.
     */
    private final ExecutorService executor = CommonUtils.newIdleEndingPool(8);
    final Activity activity;
    final ImageLoader imageLoader;
    /**
     * Mirrors items.size(); addItems keeps it in step, and the next-page trigger in getView
     * compares against it.
     */
    private int count;
    private final int itemWidth;
    private final int itemHeight;

    GameListAdapter(Activity activity, GameDownloadFragment listener, List list) {
        this.activity = activity;
        this.listener = listener;

        imageLoader = ((SoftApplication) activity.getApplication()).getTmpFileManager();
        items.addAll(list);

        count = items.size();
        // -1 is AbsListView's MATCH_PARENT, so rows fill the list's width.
        itemWidth = -1;

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        // 73 dp converted to pixels and rounded, e.g. density 2.0 gives 146.5 and so 146, density
        // 1.5 gives 110.
        itemHeight = (int) (73 * dm.density + 0.5f);
    }


    public final List getItems() {
        return items;
    }

    public final DownloadItem getGameItem(int position) {
        return (DownloadItem) items.get(position);
    }

    public final void addItems(List list) {
        items.addAll(list);
        count = items.size();
    }

    public final int getCount() {
        return count;
    }

    public final Object getItem(int position) {
        return getGameItem(position);
    }

    public final long getItemId(int position) {
        return getGameItem(position).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if(view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.frag_download_game_listitem, null);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

            holder = new ViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.frag_download_game_listItem_img);
            holder.name = (TextView) view.findViewById(R.id.frag_download_game_listItem_nameTxt);
            holder.downloadCount = (TextView) view.findViewById(R.id.frag_download_game_listItem_downCountTxt);
            holder.rate = (TextView) view.findViewById(R.id.frag_download_game_listItem_rateTxt);
            holder.size = (TextView) view.findViewById(R.id.frag_download_game_listItem_sizeTxt);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.frag_download_game_listItem_ratingBar);
            holder.downloadButton = (Button) view.findViewById(R.id.frag_download_game_listItem_downloadBtn);
            // Set once per inflated row; the button's tag, set on every bind, tells the listener
            // which item was clicked.
            holder.downloadButton.setOnClickListener(listener);

            view.setTag(holder);
        }
        // Read back from the tag so recycled rows reuse the views found when they were inflated.
        holder = (ViewHolder) view.getTag();
        DownloadItem item = getGameItem(position);
        holder.name.setText(item.name);
        holder.size.setText(item.size);
        holder.rate.setText(String.valueOf(item.rating));
        holder.downloadButton.setTag(item);
        holder.downloadCount.setText(activity.getString(R.string.frag_download_game_downCountTemplate, item.downloadCount));
        switch (item.state) {
            case Downloading:
                holder.downloadButton.setBackgroundResource(R.drawable.selector_act_all_pausebtn);
                break;
            case Pause:
                holder.downloadButton.setBackgroundResource(R.drawable.btn_countine);
                break;
            case Operating:
                holder.downloadButton.setBackgroundResource(R.drawable.btn_waiting);
                break;
            case Undownload:
                holder.downloadButton.setBackgroundResource(R.drawable.selector_act_all_downloadbtn);
                break;
            case Complete:
                holder.downloadButton.setBackgroundResource(R.drawable.btn_install);
                break;
            default:
                break;

        }
        // Cleared first so a recycled row does not keep the previous item's icon; the tag now
        // names the URL this row wants, which ImageLoadTask checks before drawing.
        holder.icon.setImageDrawable(null);
        holder.icon.setTag(item.iconUrl);
        // RatingBar progress is twice the rating, e.g. 3.5 gives 7.
        holder.ratingBar.setProgress((int) (item.rating * 2.0));
        if (imageLoader.isCached(item.iconUrl)) {
            executor.execute(new ImageLoadTask(this, holder, item));
        } else imageLoader.loadImage(item.iconUrl, holder.icon, activity, false);
        // Fires when the row ten from the end is bound, e.g. position 10 when count is 20; with
        // fewer than ten items no position matches.
        if (position == count - 10) listener.loadNextPage();
        return view;
    }
}
