package com.melviro.local;

import android.view.View;

class OtherBriefBackListener implements View.OnClickListener {
    final OtherBriefActivity activity;

    OtherBriefBackListener(OtherBriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(73);
        activity.finish();
    }
}
