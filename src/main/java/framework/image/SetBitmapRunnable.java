package framework.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;

final class SetBitmapRunnable implements Runnable {
	final ImageLoadCallback callback;
	final Bitmap bitmap;
	final Animation animation;

	SetBitmapRunnable(ImageLoadCallback callback, Bitmap bitmap, Animation animation) {
		this.callback = callback;
		this.bitmap = bitmap;
		this.animation = animation;
	}

	@Override
	public final void run() {
		callback.task.view.setImageBitmap(bitmap);
		callback.task.view.startAnimation(animation);
	}
}
