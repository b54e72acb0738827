/*
 * Starts the loading image's frame animation before each draw and returns true so drawing goes
 * ahead; the image's drawable must be an AnimationDrawable.
 */
package com.melviro.local.business;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class BusinessPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final BusinessFragment fragment;

	BusinessPreDrawListener(BusinessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		AnimationDrawable ad = (AnimationDrawable) fragment.loadingView
				.getDrawable();
		ad.start();
		return true;
	}

}
