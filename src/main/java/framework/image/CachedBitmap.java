/*
 * Decodes an image file into a bitmap, at full or reduced resolution, and wraps it with its key
 * and the file's modification time and length as read at decode time. create returns null when the
 * file is absent or decoding runs out of memory. That includes an OutOfMemoryError thrown inside
 * decodeSampled.
 */
package framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

final class CachedBitmap {
	/**
	 * Held softly, so the garbage collector may drop the bitmap under memory pressure and get()
	 * then returns null. A file that fails to decode also leaves null here.
	 */
	SoftReference bitmap;
	long lastModified;
	String key;
	long size;

	private static Bitmap decodeSampled(File f) {
		FileInputStream fis = null;
		Bitmap bitmap;
		try {
			// Decode image size
			fis = new FileInputStream(f);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Decode with a fixed inSampleSize
			o.inSampleSize = 3;
			o.inJustDecodeBounds = false;
			// The bounds pass consumed the first stream, so a fresh one is opened for the pixel
			// decode.
			fis = new FileInputStream(f);
			// A sample size of 3 shrinks each side, e.g. 900x600 to about 300x200. The decoder may
			// round the factor down to a power of two.
			bitmap = BitmapFactory.decodeStream(fis, null, o);
			fis.close();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	public static CachedBitmap create(String key, File file, boolean subSample) {
		CachedBitmap cached = null;

		try {
			if (file.exists()) {
				cached = new CachedBitmap();

				if (subSample) {
					cached.bitmap = new SoftReference(decodeSampled(file));
				} else {
					cached.bitmap = new SoftReference(BitmapFactory.decodeFile(file.getAbsolutePath()));
				}

				cached.lastModified = file.lastModified();
				cached.size = file.length();
				cached.key = key;
			}
		} catch (OutOfMemoryError e) {
			cached = null;
		}

		return cached;
	}
}
