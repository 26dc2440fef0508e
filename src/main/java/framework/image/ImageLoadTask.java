/*
 * Carries one image request: its address, target view, context and sampling flag. When run, it
 * hands a download into cache.cacheDir to the shared TaskDispatcher, with an ImageLoadCallback for
 * this task, and does nothing else.
 */
package framework.image;

import android.content.Context;
import android.widget.ImageView;

import framework.download2.TaskDispatcher;
import framework.download2.UrlFileDownloader;

final class ImageLoadTask extends Thread {
	final ImageLoader cache;
	final String key;
	final ImageView view;
	final Context context;
	final boolean sampled;

	public ImageLoadTask(ImageLoader cache, String key, ImageView container, Context context, boolean sampled) {
		this.cache = cache;
		this.key = key;
		this.view = container;
		this.context = context;
		this.sampled = sampled;
	}

	@Override
	public final void run() {
		// loadImage has marked the key as loading
		TaskDispatcher.getInstance().execute(new UrlFileDownloader(context, key, cache.cacheDir.getAbsolutePath(), new ImageLoadCallback(this)));
	}
}
