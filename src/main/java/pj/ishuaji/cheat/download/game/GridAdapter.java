/*
 * Adapter for the icon grid of games: it keeps its own copy of DownloadItems, shows each item's
 * name and icon, and asks the fragment for the next page as the grid nears its end. Icons come
 * from the application's TmpFileManager. Cached icons are set right away, and the others show a
 * default image while loadImage fetches them.
 */
package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import framework.image.ImageLoader;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

/**
 * Icon mode of the game list: each cell shows the game's icon and name; a tap opens its detail.
 */
final class GridAdapter extends BaseAdapter {
    /**
     * Filled from the constructor's list, so later changes to that list are not seen; addItems is
     * how it grows.
     */
    private final List items = new LinkedList();
    private final Activity activity;
    private final GameDownloadFragment listener;
    private final ImageLoader imageLoader;

    GridAdapter(Activity activity, GameDownloadFragment listener, List list) {
        this.activity = activity;
        this.listener = listener;
        this.imageLoader = ((SoftApplication) activity.getApplication()).getTmpFileManager();
        items.addAll(list);
    }

    public final DownloadItem getGameItem(int position) {
        return (DownloadItem) items.get(position);
    }

    public final void addItems(List list) {
        items.addAll(list);
        // Refreshes the grid so that the new cells appear.
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return getGameItem(position);
    }

    public final long getItemId(int position) {
        // The row id is the game's id from the response.
        return getGameItem(position).id;
    }

    /**
     * Calls loadNextPage only when position equals the count minus 10, for example position 40 of
     * 50, and again each time that cell is rebound; with fewer than 10 items it never asks.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell; a new one is inflated with no parent.
        View cell = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.frag_download_game_griditem, null);
        DownloadItem item = getGameItem(position);
        ((TextView) cell.findViewById(R.id.frag_download_game_gridItem_nameTxt)).setText(item.name);
        ImageView icon = (ImageView) cell.findViewById(R.id.frag_download_game_gridItem_img);
        if (imageLoader.isCached(item.iconUrl)) {
            icon.setImageBitmap(imageLoader.getBitmap(item.iconUrl, false));
        } else {
            icon.setImageResource(R.drawable.default_soft);
            // loadImage tags the icon with the URL and skips URLs that failed before.
            imageLoader.loadImage(item.iconUrl, icon, activity, false);
        }
        // Like the list, the next page is asked for ten cells before the end.
        if (position == getCount() - 10)
            listener.loadNextPage();
        return cell;
    }
}
