package framework.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;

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
	}

	@Override
	public final void onFailed() {
		task.cache.failedKeys.add(task.key);
	}

	@Override
	public final void onFinished(File file) {
		CachedBitmap data;

		try {
			data = CachedBitmap.create(task.key, file, task.sampled);

			if (data != null) {
				if (task.view != null) {
					if (task.view.getTag() == null || !task.view.getTag().toString().equalsIgnoreCase(task.key)) {
						return;
					}
				} else {
					return;
				}

				Animation animation = AnimationUtils.loadAnimation(task.context, R.anim.fadein_anim);
				Bitmap bitmap = (Bitmap) data.bitmap.get();

				if (bitmap != null) {
					( new Handler(task.context.getMainLooper())).post(new SetBitmapRunnable(this, bitmap, animation));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
