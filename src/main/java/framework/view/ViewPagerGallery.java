/*
 * Keeps an attached ViewPager from taking over the gallery's gestures by asking it, on each event
 * this view handles, not to intercept. Without a pager set, it acts as a plain Gallery.
 */
package framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 阻止 {@link ViewPager} 拦截触屏事件的 {@link android.widget.Gallery}.
 */
public final class ViewPagerGallery extends Gallery implements GestureDetector.OnGestureListener {

	/**
	 * Set by setViewPager and dropped by clearViewPager, so the gallery stops holding the pager.
	 */
	private ViewPager viewPager;

	public ViewPagerGallery(Context context) {
		super(context);
	}

	public ViewPagerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public final void clearViewPager() {
		if (viewPager != null) {
			viewPager = null;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			// ViewGroup resets the disallow flag at the start of each gesture, so the request is
			// repeated on every event. On a ViewGroup, the request also passes up to the pager's
			// own parents.
			viewPager.requestDisallowInterceptTouchEvent(true);
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(event);
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
}
