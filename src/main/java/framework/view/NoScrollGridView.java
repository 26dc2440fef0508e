/*
 * Measures the grid against an effectively unbounded height, so that it lays out every row at
 * once.
 */
package framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不可滚动的 {@link android.widget.GridView}。
 * <p>
 * 将该类嵌套在 {@link android.widget.ScrollView} 中时， 所有内容直接显示，代替滚动条的部分。
 * <p>
 */
public final class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
		// Integer.MAX_VALUE >> 2 = 536870911. AT_MOST with that size lets the grid take the full
		// height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
