package com.melviro.local;

import android.content.Intent;
import android.view.animation.Animation;

import com.melviro.local.search.SearchBusinessActivity;
import com.melviro.local.search.SearchInfoActivity;

class SearchAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;
    private final int animType;

    SearchAnimationListener(HomeActivity activity, int animType) {
        this.activity = activity;
        this.animType = animType;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
                    Intent i = new Intent(activity, animType ==1 ? SearchInfoActivity.class : SearchBusinessActivity.class);
                    activity.startActivityForResult(i, 34);
                    activity.overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
