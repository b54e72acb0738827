package com.melviro.local;

import android.view.View;

class CardBackListener implements View.OnClickListener {
    final CardActivity activity;

    CardBackListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(73);
        activity.finish();
    }
}
