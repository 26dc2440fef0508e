/*
 * Receives the outcome of one image download. A failure records the key in failedKeys. A success
 * decodes the file once and posts the bitmap to each waiting view that still shows that key. Each
 * path calls cache.finish for the key, and success also uses the list of views it returns.
 */
package framework.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import framework.download2.DownloadCallback;
import pj.ishuaji.cheat.R;

final class ImageLoadCallback implements DownloadCallback {
	final ImageLoadTask task;

	ImageLoadCallback(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onBadResponse() {
		synchronized (task.cache.failedKeys) {
			task.cache.failedKeys.add(task.key);
		}
		task.cache.finish(task.key);
	}

	@Override
	public final void onFailed() {
		task.cache.failedKeys.add(task.key);
		task.cache.finish(task.key);
	}

	@Override
	public final void onFinished(File file) {
		CachedBitmap data;
		// the task's view, then every view that asked for the same address while it loaded
		List views = task.cache.finish(task.key);
		views.add(0, task.view);

		try {
			data = CachedBitmap.create(task.key, file, task.sampled);

			if (data != null) {
				for (Object each : views) {
					ImageView view = (ImageView) each;
					// A view can be reused for another address while this one loads. So only views
					// whose tag still matches the key, ignoring case, get the bitmap.
					if (view == null || view.getTag() == null || !view.getTag().toString().equalsIgnoreCase(task.key)) {
						continue;
					}

					Animation animation = AnimationUtils.loadAnimation(task.context, R.anim.fadein_anim);
					Bitmap bitmap = (Bitmap) data.bitmap.get();

					// Posting through a main-looper Handler makes the view change on the UI
					// thread, whatever thread delivers this callback.
					if (bitmap != null) {
						( new Handler(task.context.getMainLooper())).post(new SetBitmapRunnable(view, bitmap, animation));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
