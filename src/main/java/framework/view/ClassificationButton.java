/*
 * A selectable button with a fixed text size and colors. Every constructor applies the same style.
 * setSelected swaps both the text color and the background selector, so a selected button keeps
 * the pressed look. The left and right button fields are only read, through getters.
 */
package framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

public class ClassificationButton extends Button {

	private static int normalTextColor = Color.GRAY;
	private static int selectedTextColor = 0xffed3744;

	/**
	 * Static, so they are loaded from the first instance's resources and shared by all later
	 * buttons.
	 */
	private static Drawable normalDrawable, pressedDrawable;

	private ClassificationButton leftButton, rightButton;

	public ClassificationButton(Context context) {
		super(context);

		initStyle();
	}

	public ClassificationButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initStyle();
	}

	public ClassificationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initStyle();
	}

	private void initStyle() {
		// setTextSize(float) takes scaled pixels, so 14 follows the user's font size setting.
		setTextSize(14f);
		setTextColor(normalTextColor);

		if (normalDrawable == null) {
			normalDrawable = getContext().getResources().getDrawable(R.drawable.act_all_btn4_unpressed);
		}
		if (pressedDrawable == null) {
			pressedDrawable = getContext().getResources().getDrawable(R.drawable.act_all_btn4_pressed);
		}
		setBackgroundDrawable(CommonUtils.createSelector(getContext(), R.drawable.act_all_btn4_unpressed, R.drawable.act_all_btn4_pressed));
	}

	public ClassificationButton getLeftButton() {
		return leftButton;
	}

	public ClassificationButton getRightButton() {
		return rightButton;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		if (selected) {
			setTextColor(selectedTextColor);
			// The pressed drawable fills both selector slots, so the background stays the pressed
			// image while the button is selected.
			setBackgroundDrawable(CommonUtils.createSelector(getContext(), R.drawable.act_all_btn4_pressed, R.drawable.act_all_btn4_pressed));
		} else {
			setTextColor(normalTextColor);
			setBackgroundDrawable(CommonUtils.createSelector(getContext(), R.drawable.act_all_btn4_unpressed, R.drawable.act_all_btn4_pressed));
		}
	}

}
