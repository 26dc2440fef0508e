/*
 * Runs on the UI thread, posted by LoadIconTask, to set the fetched icon on the row's ImageView
 * and start the fade-in animation that task loaded.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.graphics.Bitmap;
import android.view.animation.Animation;

final class ApplyIconTask implements Runnable{

    final LoadIconTask task;
    final Bitmap bitmap;
    final Animation animation;

    ApplyIconTask(final LoadIconTask task, final Bitmap bitmap, final Animation animation){
        this.task = task;
        this.bitmap = bitmap;
        this.animation = animation;
    }

	@Override
	public final void run() {
		task.holder.iconView.setImageBitmap(bitmap);
        task.holder.iconView.startAnimation(animation);
	}
}
