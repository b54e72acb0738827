/*
 * Closes the brief-editing screen when its back control is clicked, without saving anything.
 */
package com.melviro.local.mine;

import android.view.View;

class BriefBackClickListener implements View.OnClickListener {

    final BriefActivity activity;

    BriefBackClickListener(BriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
