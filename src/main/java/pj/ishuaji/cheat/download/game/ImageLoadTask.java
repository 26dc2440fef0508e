/*
 * Off the UI thread, waits a random 0 to 499 ms, then, if the row's icon still asks for this
 * item's URL, loads the bitmap and posts it to the UI thread.
 */
package pj.ishuaji.cheat.download.game;

import android.graphics.Bitmap;

final class ImageLoadTask implements Runnable {
    final GameListAdapter adapter;
    final ViewHolder holder;
    final DownloadItem item;

    ImageLoadTask(GameListAdapter adapter, ViewHolder holder, DownloadItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public final void run() {
        try {
            Thread.sleep(adapter.random.nextInt(500));
            if (holder.icon.getTag() != null && holder.icon.getTag().toString().equalsIgnoreCase(item.iconUrl)) {
                // Clearing the tag makes any later task for this view find no match, so the icon
                // is drawn once.
                holder.icon.setTag(null);
                final Bitmap bitmap = adapter.imageLoader.getBitmap(item.iconUrl, false);
                adapter.activity.runOnUiThread(new ImageShowTask(this, bitmap));
            }
        } catch (InterruptedException e) {
        }
    }
}
