/*
 * Starts publishing the brief on click, unless one is already running.
 */
package com.melviro.local.mine;

import android.view.View;

class BriefPublishClickListener implements View.OnClickListener {

    final BriefActivity activity;

    BriefPublishClickListener(BriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isPublish stays set until a publish or upload callback clears it, so repeated clicks are
        // ignored in the meantime.
        if (!activity.isPublish) {
            activity.publishAll();
        }
    }
}
