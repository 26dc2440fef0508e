/*
 * Fetches an already cached icon for one list row on the adapter's executor thread and posts it to
 * the UI thread through ApplyIconTask.
 */
package pj.ishuaji.cheat.actDownload.soft;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import framework.download.DownloadBean;

import pj.ishuaji.cheat.R;

final class LoadIconTask implements Runnable{

    final SoftListAdapter adapter;
    final ViewHolder holder;
    final DownloadBean soft;

    LoadIconTask(final SoftListAdapter adapter,
    			final ViewHolder holder, final DownloadBean soft) {
        this.adapter = adapter;
        this.holder = holder;
        this.soft = soft;
    }

	@Override
	public final void run() {
		try {
            // sleep
            Thread.sleep(adapter.random.nextInt(500));
            // The ImageView tag holds the URL last bound by getView; if the row was recycled for
            // another item the tag differs and the icon is skipped. Clearing the tag stops a
            // second task for the same binding from applying the icon again.
            if (holder.iconView.getTag() != null && holder.iconView.getTag().toString().equalsIgnoreCase(soft.iconUrl)) {
                holder.iconView.setTag(null);
                // 获取图标
                Bitmap icon = adapter.imageLoader.getBitmap(
                        soft.iconUrl,
                        false);
                // 获取动画
                Animation fadeinAnim = AnimationUtils.loadAnimation(adapter.activity, R.anim.fadein_anim);
                // 绑定图标
                adapter.activity.runOnUiThread(new ApplyIconTask(this, icon,
                        fadeinAnim));
            }
        } catch (InterruptedException e) {
        }
	}
}
