/*
 * Runs on GalleryAdapter's thread pool to put an already cached preview image into a gallery item
 * after a random pause of 0 to 499 ms. The image is used only if the view's tag still holds this
 * item's URL, so a view already reused for another item is left alone. The bitmap is passed to the
 * UI thread through SetGalleryImageTask.
 */
package pj.ishuaji.cheat.download.game;

import android.graphics.Bitmap;

/**
 * Image load task
 */
final class GalleryImageLoadTask implements Runnable {

    final GalleryItemHolder holder;
    final DownloadItem entry;
    final GalleryAdapter adapter;

    GalleryImageLoadTask(GalleryAdapter adapter, final GalleryItemHolder holder, final DownloadItem entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void run() {
        // An interrupt during the pause ends the task without setting an image.
        try {
            Thread.sleep(adapter.random.nextInt(500));

            if ((holder.previewImg.getTag() != null) && holder.previewImg.getTag().toString().equalsIgnoreCase(entry.imageUrl)) {
                // Clearing the tag makes any other pending task for this view skip it until
                // getView tags it again.
                holder.previewImg.setTag(null);

                final Bitmap bitmap = adapter.imageLoader.getBitmap(entry.imageUrl, false);
                adapter.activity.runOnUiThread(new SetGalleryImageTask(this, bitmap));
            }
        } catch (final InterruptedException e) {
        }
    }
}
