/*
 * Dialog that shows instructions with four fixed phrases highlighted in one color and has a single
 * button that only dismisses. It stays cancelable, so Back also closes it.
 */
package framework.view.flash;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

public final class UnrootDialog extends Dialog implements View.OnClickListener {
	public UnrootDialog(final Activity context) {
		super(context, R.style.theme_newPanel);

		this.setContentView(R.layout.dialog_unroot);

		final TextView contentView = (TextView) this
				.findViewById(R.id.dialog_unroot_contentView);
		final SpannableString ss = new SpannableString(this.getContext()
				.getString(R.string.unrootContentNew));

		// 高亮关键词
		int i = ss.toString().indexOf("www.ishuaji.cn");
		// Each phrase is found with indexOf, so only its first occurrence is colored. The resource
		// must contain every phrase, because a missing one gives -1 and a negative span start.
		ss.setSpan(
				new ForegroundColorSpan(-6750376),
				i,
				i + "www.ishuaji.cn"
						.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		i = ss.toString().indexOf("绿豆ROOT神器");
		ss.setSpan(
				new ForegroundColorSpan(-6750376),
				i,
				i + "绿豆ROOT神器"
						.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		i = ss.toString().indexOf("授权管理");
		ss.setSpan(
				new ForegroundColorSpan(-6750376),
				i,
				i + "授权管理".length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		i = ss.toString().indexOf("允许");
		ss.setSpan(
				new ForegroundColorSpan(-6750376),
				i,
				i + "允许".length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentView.setText(ss);
		// LinkMovementMethod makes any link spans already in the string resource respond to taps;
		// the spans added here only set colors.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		this.findViewById(R.id.dialog_unroot_confirmBtn).setOnClickListener(
				this);
	}

	@Override
	public final void onClick(final View view) {
		// A switch on the view id with one case; clicks from any other view are ignored.
		switch (view.getId()) {
		case R.id.dialog_unroot_confirmBtn:
			this.dismiss();
			break;
		}
	}
}
