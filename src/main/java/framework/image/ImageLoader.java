package framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 图片缓存：内存中的位图，以及 cacheDir 下按地址命名的文件
 */
public class ImageLoader {
	final LinkedList loadingKeys = new LinkedList();
	final LinkedList failedKeys = new LinkedList();
	File cacheDir;
	public Map cache = new HashMap();

	ImageLoader(Context context, String dir) {
		setCacheDir(dir);
	}

	final void setCacheDir(String dir) {
		cacheDir = new File(dir);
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

	/** 在后台从服务器取图并显示在 view 中；失败过或正在取的地址不再取 */
	public void loadImage(String url, ImageView view, Context context, boolean sampled) {
		if (url == null)
			return;
		view.setTag(url);
		synchronized (failedKeys) {
			if (failedKeys.contains(url))
				return;
		}
		synchronized (loadingKeys) {
			if (loadingKeys.contains(url))
				return;
		}
		new ImageLoadTask(this, url, view, context, sampled).start();
	}
}
