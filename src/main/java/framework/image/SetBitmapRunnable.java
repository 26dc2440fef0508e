/*
 * Sets a decoded bitmap on an image view and then starts its fade animation. It must run on the UI
 * thread, which is where ImageLoadCallback posts it.
 */
package framework.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

final class SetBitmapRunnable implements Runnable {
	final ImageView view;
	final Bitmap bitmap;
	final Animation animation;

	SetBitmapRunnable(ImageView view, Bitmap bitmap, Animation animation) {
		this.view = view;
		this.bitmap = bitmap;
		this.animation = animation;
	}

	@Override
	public final void run() {
		view.setImageBitmap(bitmap);
		view.startAnimation(animation);
	}
}
