/*
 * Runs on the UI thread, posted by ImageLoadTask: puts the loaded bitmap into the row's icon view
 * and plays the fade-in animation on it.
 */
package pj.ishuaji.cheat.download.game;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pj.ishuaji.cheat.R;

final class ImageShowTask implements Runnable {
    final ImageLoadTask task;
    final Bitmap bitmap;

    ImageShowTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(this.task.adapter.activity, R.anim.fadein_anim);
        task.holder.icon.setImageBitmap(bitmap);
        task.holder.icon.startAnimation(anim);
    }
}
