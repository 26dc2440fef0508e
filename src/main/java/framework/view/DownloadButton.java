/*
 * A compound face for a download button. It inflates its own layout into itself and exposes
 * setters for progress, a state icon and a label. The icon is shown for the downloading and paused
 * states and is removed from the layout otherwise.
 */
package framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

public final class DownloadButton extends FrameLayout {

	private Context context;

	private ImageView stateImage;

	private TextView stateText;

	private ProgressBar progressBar;

	public DownloadButton(Context context) {
		super(context);

		this.context = context;
		inflateLayout();
		bindViews();
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflateLayout();
		bindViews();
	}

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		inflateLayout();
		bindViews();
	}

	private void inflateLayout() {
		// Inflating with a null root drops the XML root's layout_ attributes. The child gets this
		// FrameLayout's default params instead.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.view_downloadbtn, null));
	}

	/**
	 * Must run after inflateLayout, since these ids are found in the inflated child.
	 */
	private void bindViews() {
		stateText = (TextView) findViewById(R.id.view_downloadBtn_stateTxt);
		progressBar = (ProgressBar) findViewById(R.id.view_downloadBtn_progressBar);
		stateImage = (ImageView) findViewById(R.id.view_downloadBtn_stateImg);
	}

	public final void setProgress(int value) {
		// The value is measured against the bar's maximum, which ProgressBar defaults to 100.
		progressBar.setProgress(value);
	}

	public final void setState(DownloadButtonState state) {
		// A null state throws NullPointerException from the enum switch.
		switch (state) {
		case Downloading:
			stateImage.setImageResource(R.drawable.view_downloadbtn_state_continue);
			stateImage.setVisibility(View.VISIBLE);
			break;

		case Pause:
			stateImage.setImageResource(R.drawable.view_downloadbtn_state_pause);
			stateImage.setVisibility(View.VISIBLE);
			break;

		case Other:
			// Uses GONE rather than INVISIBLE, so the icon takes no room when no state applies.
			stateImage.setImageResource(android.R.color.transparent);
			stateImage.setVisibility(GONE);
			break;
		}
	}

	public final void setText(int stringResId) {
		stateText.setText(context.getString(stringResId));
	}

	public final void setText(String text) {
		stateText.setText(text);
	}
}
