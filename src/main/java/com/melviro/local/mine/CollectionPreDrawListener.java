/*
 * Starts the frame animation held by activity.iv when the view tree is about to draw.
 */
package com.melviro.local.mine;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class CollectionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CollectionActivity activity;

    CollectionPreDrawListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        AnimationDrawable animationDrawable = (AnimationDrawable) activity.iv
                .getDrawable();
        animationDrawable.start();
        // Returning true lets the pending draw go ahead. The listener is not removed here, so
        // start() is called again before later draws.
        return true;
    }
}
