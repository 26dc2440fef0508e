/*
 * Runs on the adapter's pool to show an icon that is already in the image cache. After a random
 * delay of under one second it checks that the row still wants this URL, then loads the bitmap and
 * posts FadeInImageRunnable to the UI thread.
 */
package pj.ishuaji.cheat.search.apk;

import android.graphics.Bitmap;

final class ImageLoadRunnable implements Runnable {
	
	final SearchResultAdapter adapter;
	
	final ViewHolder holder;
	
	final GameListBean bean;
	
	ImageLoadRunnable(final SearchResultAdapter adapter,
			final ViewHolder holder, final GameListBean bean) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}
	
	@Override
	public final void run() {
		
		try {
			
			Thread.sleep(adapter.random.nextInt(1000));
			
			// The icon tag holds the URL the row was last bound to; if the row has since been
			// rebound to another item, this load is dropped.
			if (holder.icon.getTag() == null
					|| !holder.icon.getTag().toString()
					.equalsIgnoreCase(bean.imgUrl)) {
				return;
			}
			
			// Clearing the tag makes any later runnable for the same binding fail the check above.
			holder.icon.setTag(null);
			
			final Bitmap bitmap = adapter.imageLoader
			.getBitmap(bean.imgUrl, false);
			adapter.activity.runOnUiThread(new FadeInImageRunnable(this, bitmap));
			
		} catch (InterruptedException e) {
			// Ignore. Just return.
		}
		
	}
	
}
