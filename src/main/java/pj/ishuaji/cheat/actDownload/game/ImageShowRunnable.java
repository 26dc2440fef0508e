/*
 * Runs on the UI thread to put the bitmap fetched by an ImageLoadRunnable into that runnable's
 * icon view and to start the fade-in animation.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.graphics.Bitmap;
import android.view.animation.Animation;

final class ImageShowRunnable implements Runnable {
	final ImageLoadRunnable task;
	final Bitmap bitmap;
	final Animation animation;

	ImageShowRunnable(ImageLoadRunnable task, Bitmap bitmap, Animation animation) {
		this.task = task;
		this.bitmap = bitmap;
		this.animation = animation;
	}

	@Override
	public final void run() {
		task.holder.iconView.setImageBitmap(bitmap);
		task.holder.iconView.startAnimation(animation);
	}
}
