/*
 * Shows up to ten keywords as TextViews at random positions inside a FrameLayout, with random
 * colors and sizes, and animates them in and out. Callers fill the list through addKeywords and
 * then call animateOutAndRebuild. That call flies the current children toward the center, hides
 * them through HideAnimationListener and sets layoutPending. buildKeywordViews then creates the
 * new views, but only once the size is known; until then onGlobalLayout retries whenever the
 * measured size changes. Each view's tag is an int[] {left, top, width, distance from center Y},
 * used for spacing and for the animation offsets.
 */
package pj.ishuaji.cheat.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * Shows keywords as randomly placed, colored and animated text views. <br>
 */
public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Mode 4 shrinks a view to nothing while moving its top-left corner to the center. Mode 1
	 * flies a view in from twice its offset from the center. These are the only modes this code
	 * assigns.
	 */
	private static final int ANIMATION_OUT = 4;
	private static final int ANIMATION_IN = 1;
	/**
	 * Upper bound on stored keywords; addKeywords drops anything beyond it.
	 */
	private static final int MAX = 10;
	
	/**
	 * Static, so every instance shares these animations, and each init replaces them.
	 */
	private static ScaleAnimation shrinkAnimation;
	private static AlphaAnimation fadeInAnimation;
	private static ScaleAnimation growAnimation;
	private static Interpolator interpolator;
	private static AlphaAnimation fadeOutAnimation;
	private static ScaleAnimation zoomInAnimation;
	private static ScaleAnimation zoomOutAnimation;
	
	/**
	 * Time of the last successful build. animateOutAndRebuild refuses to run again until duration
	 * has passed; it starts at 0, so the first call always passes.
	 */
	private long lastShowTime;
	/**
	 * Set by animateOutAndRebuild and cleared by buildKeywordViews, so each request produces
	 * exactly one build even if layout callbacks repeat.
	 */
	private boolean layoutPending;
	private Vector keywords;
	private View.OnClickListener itemClickListener;
	private int enterMode;
	private int exitMode;
	/**
	 * Milliseconds. Used both as the animation length and as the throttle window compared against
	 * currentTimeMillis.
	 */
	private long duration;
	
	private Random random;
	/**
	 * Last size seen in onGlobalLayout; stays zero before the first layout pass, which blocks
	 * building.
	 */
	private int flowWidth;
	private int flowHeight;
	
	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Registering the global layout listener here is what later supplies flowWidth/flowHeight;
	 * without it nothing would ever be built.
	 */
	private void init() {
		lastShowTime = 0;
		duration = 800;
		random = new Random();
		keywords = new Vector(MAX);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		
		// alpha 0-1
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		
		shrinkAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
		growAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
		
		zoomInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		zoomOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
	}
	
	/**
	 * e holds {left, top, width}; x, y is the flow center. Example for mode 1: left 100, width 60,
	 * center x 240 gives a start offset of (100+30-240)*2 = -220 px, so the word flies in from the
	 * left while shrinking from 2x and fading in. Mode 2 is the reverse, and modes 3/4 move
	 * between the center and the view's own spot. AnimationSet(true) makes every child use the
	 * decelerate interpolator, and the set's duration applies to all of them.
	 */
	private AnimationSet buildAnimationSet(final int[] e, final int x, final int y, final int mode) {
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);
		if (mode == ANIMATION_IN) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(shrinkAnimation);
			animationSet.addAnimation(new TranslateAnimation((e[0] + (e[2] >> 1) - x) << 1, 0f, (e[1] - y) << 1, 0f));
		} else if (mode == 2) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(growAnimation);
			animationSet.addAnimation(new TranslateAnimation(0f, (e[0] + (e[2] >> 1) - x) << 1, 0f, (e[1] - y) << 1));
		} else if (mode == ANIMATION_OUT) {
			animationSet.addAnimation(fadeOutAnimation);
			animationSet.addAnimation(zoomOutAnimation);
			animationSet.addAnimation(new TranslateAnimation(0f, -e[0] + x, 0f, -e[1] + y));
		} else if (mode == 3) {
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(zoomInAnimation);
			animationSet.addAnimation(new TranslateAnimation(-e[0] + x, 0f, -e[1] + y, 0f));
		}
		animationSet.setDuration(duration);
		return animationSet;
	}
	
	/**
	 * Exchange sort of the first range items by tag[3] (distance from the center line), nearest
	 * first. Quadratic, but lists hold at most ten views.
	 */
	private static void sortByDistance(final LinkedList list, final int range) {
		for (int first = 0; first < range; first++) {
			for (int second = first + 1; second < range; second++) {
				if (((int[]) ((TextView) list.get(second)).getTag())[3] < ((int[]) ((TextView) list.get(first)).getTag())[3]) {
					TextView tmp = (TextView) list.get(first);
					list.set(first, (TextView) list.get(second));
					list.set(second, tmp);
				}
			}
		}
		
	}
	
	/**
	 * Places one half of the views (all above or all below the center y), nearest first. For each
	 * view it walks back through the already-placed nearer views on the same side and stops at the
	 * first one whose horizontal span overlaps. If the vertical gap to that neighbour, or to the
	 * center when no neighbour overlaps, exceeds range, the view is pulled toward the center. It
	 * is then added with absolute margins and its enter animation is started.
	 */
	private void layoutViews(final LinkedList stack, final int x, final int y, final int range) {
		final int size = stack.size();
		sortByDistance(stack, size);
		int[] subChild;
		int j;
	    for (int i = 0; i < size; i++) {
			// get view & tag
		    final TextView from = (TextView) stack.get(i);
		    final int[] metrics = (int[]) from.getTag();
		    
		    // calculate range between child views
		    j = metrics[1] - y;
		    // With no overlapping neighbour the gap is measured to the center; when j is 0 this
		    // stays 0, so the division by |j| below is never reached.
		    int bottomRange = Math.abs(j);
		    for (int k = i - 1; k >= 0; k--) {
	            subChild = (int[]) ((TextView) stack.get(k)).getTag();
	            int left = subChild[0];
	            int right = subChild[2] + left;
	            // A product of zero or less means the other view is on the opposite side of the
	            // center or exactly on it, so it cannot crowd this one.
	            if ((subChild[1] - y) * j <= 0) {
	            	continue;
	            }
	            
	            int wordLeft = metrics[0];
	            int wordRight = wordLeft + metrics[2];
	            boolean intersect = false;
	            // Inclusive interval-overlap test: either edge of one span lies inside the other
	            // span.
	            if ((wordLeft >= left) && (wordLeft <= right)) {
	                intersect = true;
	            } else if ((wordRight >= left) && (wordRight <= right)) {
	                intersect = true;
	            } else if ((left >= wordLeft) && (left <= wordRight)) {
	                intersect = true;
	            } else if ((right >= wordLeft) && (right <= wordRight)) {
	                intersect = true;
	            }
	            if (!intersect) {
	            	continue;
	            }
	            
	            bottomRange = Math.abs(metrics[1] - subChild[1]);
	            if (bottomRange > range) {
	                break;
	            }
	            // An overlapping neighbour close enough vertically means the view needs no shift.
	            if (j != 0) {
	            	bottomRange = 0;
	            }
	            break;
		    }
		    
		    if (bottomRange > range) {
		    	int shift = bottomRange - range;
		    	// The view moves toward the center by a random amount of at least half the excess,
		    	// signed by j. Example: range 40, gap 100 gives shift 60, and the view moves
		    	// 30..59 px closer.
		    	bottomRange = Math.max(random.nextInt(shift), shift >> 1) * j / Math.abs(j);
	            metrics[1] -= bottomRange;
	            metrics[3] = Math.abs(metrics[1] - y);
	            // The distance just changed, so the placed prefix is re-sorted to keep later
	            // neighbour scans ordered.
	            sortByDistance(stack, i + 1);
		    }
		    
		    // -2 is WRAP_CONTENT. LEFT|TOP gravity makes the margins act as absolute coordinates.
		    final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(-2, -2);
		    layout.gravity = (Gravity.LEFT | Gravity.TOP);
		    layout.leftMargin = metrics[0];
		    layout.topMargin = metrics[1];
		    
		    addView(from, layout);
		    from.startAnimation(buildAnimationSet(metrics, x, y, enterMode));
		}
	}
	
	/**
	 * Returns false without side effects unless the size is known, keywords exist and a rebuild
	 * was requested. Otherwise it clears the request, stamps lastShowTime and splits the area into
	 * count columns and count rows. Each keyword takes a random unused column start and a separate
	 * random unused row, so no two words share either.
	 */
	private boolean buildKeywordViews() {
		if (flowWidth <= 0 || flowHeight <= 0) {
			return false;
		}
		
		if (keywords == null || keywords.size() <= 0 || !layoutPending) {
			return false;
		}
		
		layoutPending = false;
		lastShowTime = System.currentTimeMillis();
		
		final int centerX = flowWidth >> 1;
		final int centerY = flowHeight >> 1;
		final int count = keywords.size();
		final int deltaX = flowWidth / count;
		final int deltaY = flowHeight / count;
		// Largest vertical gap layoutViews tolerates before pulling a word inward.
		final int range = deltaY;
		
		int k = 0;
		int j = 0;
		LinkedList xs = new LinkedList();
		LinkedList ys = new LinkedList();
		while (k < count) {
			xs.add(Integer.valueOf(k * deltaX));
			// Rows are offset by a quarter slot. Example: height 800 and 8 keywords give rows 25,
			// 125, ..., 725.
			ys.add(Integer.valueOf(k * deltaY + (deltaY >> 2)));
			k++;
		}
		LinkedList upperViews = new LinkedList();
		LinkedList lowerViews = new LinkedList();
		
		for (k = 0; k < count; k++) {
			String word = (String) keywords.get(k);
			
			// Random RGB below 7864319 with full alpha forced.
			int color = random.nextInt(7864319) | 0xff000000;
			int idx = random.nextInt(xs.size());
			int[] metrics = new int[] { ((Integer) xs.remove(idx)).intValue(),
					((Integer) ys.remove(random.nextInt(ys.size())))
							.intValue(), 0, 0 };
			
			// Font size is 15..25 sp; it is set before measureText so the measured width matches.
			int fontSize = random.nextInt(11) + 15;
			
			final TextView from = new TextView(getContext());
			from.setOnClickListener(this.itemClickListener);
			from.setText(word);
			from.setTextColor(color);
			from.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			from.setShadowLayer(2.0f, 2.0f, 2.0f, 0xFF696969);
			from.setGravity(Gravity.CENTER);
			
			final int width = (int) Math.ceil(from.getPaint().measureText(word));
			metrics[2] = width;
			
			// A word whose right edge would pass half a column before the border is pulled left to
			// a point near the last column.
			if ((metrics[0] + width) > (flowWidth - (deltaX >> 1))) {
				metrics[0] = flowWidth - width - deltaX
						+ this.random.nextInt(deltaX >> 1);
			} else if (metrics[0] == 0) {
				metrics[0] = Math.max(this.random.nextInt(deltaX),
						deltaX / 3);
			}
			
			j = metrics[1] - centerY;
			metrics[3] = Math.abs(j);
			from.setTag(metrics);
			// A word exactly on the center line goes to the upper group.
			if (metrics[1] > centerY) {
				lowerViews.add(from);
			} else {
				upperViews.add(from);
			}
		}
		
	    layoutViews(upperViews, centerX, centerY, range);
	    layoutViews(lowerViews, centerX, centerY, range);
		return true;
	}
	
	/**
	 * Returns false, changing nothing, if called within duration of the last build. Otherwise it
	 * starts exit animations on all visible children and requests a build. The build's result is
	 * returned; when it returns false because the size is not yet known, layoutPending stays set
	 * and onGlobalLayout builds later.
	 */
	public final boolean animateOutAndRebuild() {
		// can not be too fast
		long time = System.currentTimeMillis() - lastShowTime;
		if (time <= duration) {
			return false;
		}
		
		layoutPending = true;
		enterMode = 1;
	    exitMode = 4;
		
		final int centerX = flowWidth >> 1;
		final int centerY = flowHeight >> 1;
		
		// Iterates backward because removeView shifts the indices of later children.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final TextView from = (TextView) getChildAt(i);
			// 8 is View.GONE, the state HideAnimationListener leaves exited views in; they are
			// removed here, one cycle later.
			if (from.getVisibility() == 8) {
				removeView(from);
				continue;
			}
			
			final FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) from.getLayoutParams();
			// Only left and top are read by exit mode 4, so the distance slot is omitted.
			final int[] metrics = { layout.leftMargin, layout.topMargin, from.getWidth() };
			final AnimationSet animationSet = buildAnimationSet(metrics, centerX, centerY, exitMode);
			from.startAnimation(animationSet);
			
			animationSet.setAnimationListener(new HideAnimationListener(this, from));
		}
		return buildKeywordViews();
	}
	
	/**
	 * Empties the list only; views already shown stay until the next rebuild.
	 */
	public final void clearKeywords() {
		keywords.clear();
	}

	public long getDuration() {
		return this.duration;
	}

	/**
	 * Returns the live Vector, not a copy, so changes made through it affect the next build.
	 */
	public Vector getKeywords() {
		return this.keywords;
	}

	public int getKeywordsFlowHeight() {
		return this.flowHeight;
	}

	public int getKeywordsFlowWidth() {
		return this.flowWidth;
	}

	/**
	 * Rebuilds only when the size changes; this is where a build deferred by an unknown size
	 * finally happens.
	 */
	@Override
	public void onGlobalLayout() {
		final int w = getWidth();
		final int h = getHeight();
		if ((w != flowWidth) || (h != flowHeight)) {
			this.flowWidth = w;
			this.flowHeight = h;
			buildKeywordViews();
		}
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}
	
	/**
	 * Appends in order until MAX is reached and silently drops the rest; null or empty input is
	 * ignored.
	 */
	public final void addKeywords(String[] words) {
		if ((words != null) && (words.length > 0)) {
			int i = 0;
			while (i < words.length) {
				if (this.keywords.size() >= MAX) {
					break;
				}
				
				this.keywords.add(words[i]);
				i++;
			}
		}
	}
	
}
