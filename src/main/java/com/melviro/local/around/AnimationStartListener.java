/*
 * Starts the fragment's loading-image frame animation just before a draw; the listener is never
 * removed, so it runs on every pre-draw, and returning true lets drawing go on.
 */
package com.melviro.local.around;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {

	final AroundFragment fragment;

	AnimationStartListener(AroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		AnimationDrawable animDrawable = (AnimationDrawable) fragment.loadingImage
				.getDrawable();
		animDrawable.start();
		return true;
	}

}
