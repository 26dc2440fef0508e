/*
 * Listener for a keyword view's exit animation. When the animation ends it removes the view's
 * click listener, makes it unclickable and sets it GONE, so the next rebuild of the keyword flow
 * removes it.
 */
package pj.ishuaji.cheat.search;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class HideAnimationListener implements Animation.AnimationListener {
	final KeywordsFlow flow;
	final TextView view;

	HideAnimationListener(final KeywordsFlow keywordsFlow, final TextView clickedView) {
		this.flow = keywordsFlow;
		this.view = clickedView;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Clearing the listener first means a view that is fading out can no longer start a
		// search.
		view.setOnClickListener(null);
		view.setClickable(false);
		view.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {}
	
	@Override
	public final void onAnimationStart(final Animation animation) {}
}
