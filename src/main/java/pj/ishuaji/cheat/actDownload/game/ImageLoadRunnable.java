/*
 * Loads a cached icon for one row off the UI thread after a random delay of up to 499 ms, then
 * posts it to the UI thread with a fade-in. It stops if the icon view's tag no longer matches this
 * game's URL, which happens when the row has been rebound to another game.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import framework.download.DownloadBean;

import pj.ishuaji.cheat.R;

final class ImageLoadRunnable implements Runnable {
	final GameListAdapter adapter;
	final ViewHolder holder;
	final DownloadBean game;

	ImageLoadRunnable(GameListAdapter adapter, ViewHolder holder, DownloadBean game) {
		this.adapter = adapter;
		this.holder = holder;
		this.game = game;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(adapter.random.nextInt(500));
			if ((holder.iconView.getTag() == null) ||
					(!holder.iconView.getTag().toString().equalsIgnoreCase(game.iconUrl)))
				return;
			// Clearing the tag makes any later duplicate load for this view return early at the
			// check above.
			holder.iconView.setTag(null);
			final Bitmap bitmap = adapter.imageLoader.getBitmap(game.iconUrl,
					false);
			final Animation animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.fadein_anim);
			adapter.activity.runOnUiThread(new ImageShowRunnable(this, bitmap, animation));
		} catch (InterruptedException ignored) {
		}
	}
}
