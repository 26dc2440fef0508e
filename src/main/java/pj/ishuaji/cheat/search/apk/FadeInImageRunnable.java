/*
 * Runs on the UI thread after ImageLoadRunnable has fetched a cached icon, and puts that bitmap
 * into the row's icon view with the fade-in animation.
 */
package pj.ishuaji.cheat.search.apk;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pj.ishuaji.cheat.R;

final class FadeInImageRunnable implements Runnable {
	
	final ImageLoadRunnable parent;
	
	final Bitmap bitmap;
	
	FadeInImageRunnable(final ImageLoadRunnable parent, final Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		
		final Animation anim = AnimationUtils.loadAnimation(parent.adapter.activity,
				R.anim.fadein_anim);
		// The bitmap is set before the animation starts so that the fade applies to the new image.
		parent.holder.icon.setImageBitmap(this.bitmap);
		parent.holder.icon.startAnimation(anim);
	}
	
}
