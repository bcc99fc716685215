/*
 * A ViewPager whose page animations run for a fixed time and whose swipes can be limited to one
 * direction or turned off. The constructor swaps the parent's scroller for FixedDurationScroller
 * by reflection. Both touch callbacks pass each event through allowSwipe first, and an event it
 * refuses reaches neither the parent's intercept handling nor its touch handling. allowSwipe keeps
 * the x of the last ACTION_DOWN in downX, and later ACTION_MOVE events are judged against that
 * point.
 */
package ca.quadatec.adamlib.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

import androidx.viewpager.widget.ViewPager;

public class BetterViewPager extends ViewPager {

	//static
	public static int directionAll = 0;
	public static int directionLeft = 1;
	public static int directionRight = 2;
	public static int directionNone = 3;
	public static Interpolator defaultInterpolator = new DecelerateInterpolator();

	//fields
	public int allowedSwipeDirection;
	public float downX;


	/**
	 * A scroller that throws away any requested duration, so every scroll the pager starts through
	 * it takes 500 ms with the interpolator passed in.
	 */
	public class FixedDurationScroller extends Scroller {
		public final int duration;

		public FixedDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
			duration = 500;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}

	//constructor
	public BetterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In layout-editor previews the reflection is skipped and the default scroller stays.
		if(isInEditMode()) return;
		//set scroller
		try {
			Field scrollerField;
			// Replaces the superclass field "mScroller" by reflection. If the field is missing or cannot
			// be set, the exception is swallowed and the pager keeps what it already had.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			FixedDurationScroller fixedDurationScroller = new FixedDurationScroller(getContext(), BetterViewPager.defaultInterpolator);
			scrollerField.set(this, fixedDurationScroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			// Do nothing.
		}
	}

	//methods
	public final boolean allowSwipe(MotionEvent ev) {
		if(allowedSwipeDirection == directionAll){
			return true;
		}
		if(allowedSwipeDirection == directionNone) {
			//disable any swipe
			return false;
		}
		// The down event is let through so the parent can start tracking; only its x is kept for
		// later moves.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			try {
				float currentX = ev.getX();
				// Example under directionRight: a down at x=100 and a move to x=140 give +40, so
				// the move is refused, while a move to x=60 gives -40 and passes. Each move is
				// measured from the down point, not from the previous move.
				if (currentX - downX > 0 && allowedSwipeDirection == directionRight) {
					return false;
				} else if (currentX - downX < 0 && allowedSwipeDirection == directionLeft) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here keeps the pager from taking the gesture from its children for that
		// event.
		return allowSwipe(ev) ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return allowSwipe(ev) ? super.onTouchEvent(ev) : false;
	}

	/**
	 * Takes one of the direction constants, which applies from the next touch event on.
	 */
	public void setAllowedSwipeDirection(int direction) {
		allowedSwipeDirection = direction;
	}

}
