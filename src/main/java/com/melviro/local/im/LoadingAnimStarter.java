/*
 * Starts the loading image's frame animation just before the image is drawn. Returning true lets
 * the draw go ahead.
 */
package com.melviro.local.im;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class LoadingAnimStarter implements ViewTreeObserver.OnPreDrawListener {
	final RecordFragment fragment;

	LoadingAnimStarter(RecordFragment recordFragment) {
		fragment=recordFragment;
	}

	@Override
	public boolean onPreDraw() {
		((AnimationDrawable)fragment.loadingView.getDrawable()).start();
		return true;
	}
}
