/*
 * ImageView whose performClick reports false and runs no click listener while it is locked;
 * otherwise it clicks as usual.
 */
package com.melviro.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that ignores clicks while it is locked.
 */
public class MyImageView extends ImageView {

	private boolean locked;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean performClick() {
		return !locked && super.performClick();
	}
}
