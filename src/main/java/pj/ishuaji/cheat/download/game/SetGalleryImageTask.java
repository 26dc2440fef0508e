/*
 * Runs on the UI thread after a GalleryImageLoadTask loads its bitmap, then sets that bitmap on
 * the holder's preview image and fades it in with fadein_anim.
 */
package pj.ishuaji.cheat.download.game;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pj.ishuaji.cheat.R;

final class SetGalleryImageTask implements Runnable {
    final GalleryImageLoadTask task;
    final Bitmap bitmap;

    SetGalleryImageTask(GalleryImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(this.task.adapter.activity, R.anim.fadein_anim);
        // A null bitmap from the cache clears the image, and the fade still plays.
        task.holder.previewImg.setImageBitmap(bitmap);
        task.holder.previewImg.startAnimation(anim);
    }
}
