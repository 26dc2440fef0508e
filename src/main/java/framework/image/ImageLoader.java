/*
 * Caches images by URL, in memory and as files in cacheDir named by NameGeneratorHolder. getBitmap
 * looks in memory first, then decodes the file and keeps the result. loadImage starts an
 * ImageLoadTask for each URL while tracking which URLs are loading or have failed, so a second
 * request for a loading URL queues its view instead of starting another load. finish closes a load
 * and returns the queued views.
 */
package framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 图片缓存：内存中的位图，以及 cacheDir 下按地址命名的文件
 */
public class ImageLoader {
	/**
	 * URLs with a load in progress; its lock also guards waitingViews.
	 */
	final LinkedList loadingKeys = new LinkedList();
	/**
	 * loadImage skips any URL listed here.
	 */
	final LinkedList failedKeys = new LinkedList();
	/** 正在取的地址 -> 也在等这张图的其他 view */
	final Map waitingViews = new HashMap();
	File cacheDir;
	public Map cache = new HashMap();

	ImageLoader(Context context, String dir) {
		setCacheDir(dir);
	}

	final void setCacheDir(String dir) {
		cacheDir = new File(dir);
		// Creates the directory so that cache files can be written into it.
		cacheDir.mkdirs();
	}

	/** 缓存中（内存或文件）是否已有这张图 */
	public boolean isCached(String url) {
		if (url == null)
			return false;
		synchronized (cache) {
			if (cache.containsKey(url))
				return true;
		}
		// When there is no memory entry, a file with the URL's generated name counts as cached.
		return new File(cacheDir, NameGeneratorHolder.getInstance().generate(url)).exists();
	}

	/** 从缓存取出位图，没有时返回 null */
	public Bitmap getBitmap(String url, boolean sampled) {
		if (url == null)
			return null;
		CachedBitmap data;
		synchronized (cache) {
			data = (CachedBitmap) cache.get(url);
		}
		// A stored entry whose bitmap is gone is treated like a missing one and decoded again from
		// the file.
		Bitmap bitmap = data == null ? null : (Bitmap) data.bitmap.get();
		if (bitmap == null) {
			data = CachedBitmap.create(url, new File(cacheDir, NameGeneratorHolder.getInstance().generate(url)), sampled);
			if (data == null)
				return null;
			synchronized (cache) {
				cache.put(url, data);
			}
			bitmap = (Bitmap) data.bitmap.get();
		}
		return bitmap;
	}

	/** 在后台从服务器取图并显示在 view 中；失败过的地址不再取，正在取的地址取到后也显示在 view 中 */
	public void loadImage(String url, ImageView view, Context context, boolean sampled) {
		if (url == null)
			return;
		// The view is tagged with its URL before the failed check, so it records the URL even when
		// no load starts.
		view.setTag(url);
		synchronized (failedKeys) {
			if (failedKeys.contains(url))
				return;
		}
		synchronized (loadingKeys) {
			if (loadingKeys.contains(url)) {
				List views = (List) waitingViews.get(url);
				if (views == null)
					waitingViews.put(url, views = new LinkedList());
				views.add(view);
				return;
			}
			loadingKeys.addFirst(url);
		}
		// Only the first request for a URL reaches this point.
		new ImageLoadTask(this, url, view, context, sampled).start();
	}

	/** 取完或失败时：这个地址不再是正在取的，返回等着它的其他 view */
	final List finish(String url) {
		synchronized (loadingKeys) {
			loadingKeys.remove(url);
			List views = (List) waitingViews.remove(url);
			// An empty list means no other view was waiting.
			return views == null ? new LinkedList() : views;
		}
	}
}
