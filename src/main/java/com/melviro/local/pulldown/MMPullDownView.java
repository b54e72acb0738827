/*
 * Frame around a list that starts loads at both of its ends. A downward drag past the touch slop,
 * while topChecker reports the list at its top, calls onListTopReached, which shows the spinner
 * and sets pullState to 0. An upward drag at the bottom, with the footer shown, sets pullState to
 * 1. Either way message 0 goes to the PullDownHandler that holds this view, and finishUpdate sets
 * pullState back to -1 so that the next pull can start.
 */
package com.melviro.local.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a list and loads more on a pull down at its top: the top view (a spinner) shows, the
 * refresh listener runs through PullDownHandler, and finishUpdate hides the top view again. A pull
 * up at the bottom does the same for the scroll-end listener when the bottom view is on.
 */
public class MMPullDownView extends FrameLayout {

	/**
	 * -1 idle, 0 top load, 1 bottom load; any value other than -1 blocks a new pull at either end.
	 */
	int pullState = -1;
	PullDownRefreshListener refreshListener;
	ScrollEndListener scrollEndListener;
	View headerView;
	View footerView;
	int headerScrollY;
	int footerScrollY;

	private final PullDownHandler handler = new PullDownHandler(this);
	private final int touchSlop;
	/**
	 * Until this is set true, onListTopReached does nothing, so a pull before the list is ready
	 * starts no load.
	 */
	private boolean topViewInitialize;
	private boolean closeTop;
	private ListTopChecker topChecker;
	private ListBottomChecker bottomChecker;
	private float downY;

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A drag must go past this many pixels, so a tap or a small jitter starts no load.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new ProgressBar(context);
		headerView.setVisibility(GONE);
		footerView = new View(context);
		footerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so both lie above the inflated list: the spinner centred at the
		// top, the footer along the bottom.
		addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setTopViewInitialize(boolean initialize) {
		topViewInitialize = initialize;
	}

	/** While set, the top can't refresh (a load runs, or nothing older is left). */
	public void setIsCloseTopAllowRefersh(boolean close) {
		closeTop = close;
	}

	public void setHasbottomViewWithoutscroll(boolean hasBottomView) {
		// The footer's visibility is also what enables the bottom pull in dispatchTouchEvent.
		footerView.setVisibility(hasBottomView ? VISIBLE : GONE);
	}

	public void setOnRefreshAdapterDataListener(PullDownRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnListViewTopListener(ListTopChecker checker) {
		topChecker = checker;
	}

	public void setOnListViewBottomListener(ListBottomChecker checker) {
		bottomChecker = checker;
	}

	public int getTopViewHeight() {
		return headerView.getHeight();
	}

	/** The list stopped at its top: load the older rows above it. */
	public void onListTopReached() {
		// All three conditions must hold; for example, a second call while pullState is 0 does
		// nothing, so only one load runs at a time.
		if (topViewInitialize && !closeTop && pullState == -1) {
			headerView.setVisibility(VISIBLE);
			pullState = 0;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Must run after each load, or no further pull at either end is accepted.
	 */
	void finishUpdate() {
		headerView.setVisibility(GONE);
		pullState = -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Anchor for the drag distance: each later move is compared with the finger's down
			// position, not with the previous move.
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive dy is a downward drag: down at y=100 and a move to y=140 give dy 40, which
			// starts a top load if the slop is smaller and the list is at its top.
			float dy = ev.getY() - downY;
			if (dy > touchSlop && topChecker != null && topChecker.getIsListViewToTop()) {
				onListTopReached();
			} else if (-dy > touchSlop && footerView.getVisibility() == VISIBLE && pullState == -1
					&& bottomChecker != null && bottomChecker.getIsListViewToBottom()) {
				pullState = 1;
				handler.sendEmptyMessage(0);
			}
		}
		// The event is always passed on, so the list keeps scrolling while a load starts.
		return super.dispatchTouchEvent(ev);
	}
}
