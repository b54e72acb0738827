/*
 * ListView with a lock flag. While it is locked it intercepts every touch, so no row sees any of
 * it, and a finger going down tells the OnLockListener to unlock.
 */
package com.melviro.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that can be locked while an item is being edited: a touch on the locked list goes to
 * the lock listener, and not to the rows.
 */
public class MyListView extends ListView {

	public interface OnLockListener {
		void unLock();
	}

	private boolean locked;
	private OnLockListener onLockListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setOnLockListener(OnLockListener listener) {
		onLockListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && onLockListener != null) {
				onLockListener.unLock();
			}
			// Intercepting moves and ups as well keeps the rows from getting any part of a
			// gesture, and the listener is told once per gesture, on its down.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
