/*
 * ViewPager whose touch interception swallows an IllegalArgumentException thrown by the pager and
 * answers false, so the event goes on to the child instead of crashing.
 */
package com.melviro.local.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager around zoomable photos: a touch that the pager can't take (as when a zoom gesture
 * ends in the middle) is dropped instead of failing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
