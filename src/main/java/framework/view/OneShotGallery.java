/*
 * Each fling is passed on to Gallery.onFling with both velocities replaced by zero. The gesture is
 * still handled the usual way but carries no speed.
 */
package framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 忽略 onFling 速度的 {@link android.widget.Gallery}
 */
public final class OneShotGallery extends Gallery {

	public OneShotGallery(Context context) {
		super(context);
	}

	public OneShotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneShotGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 若 velocityX, velocityY 值为 0 时，onFling 无内容
		return super.onFling(e1, e2, 0, 0);
	}
}
