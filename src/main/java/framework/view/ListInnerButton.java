/*
 * A Button subclass for list rows that adds nothing beyond the two standard constructors.
 */
package framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 列表行中的按钮
 */
public class ListInnerButton extends Button {
	public ListInnerButton(Context context) {
		super(context);
	}

	public ListInnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
