/*
 * Asks the brief activity to finish editing when its save control is clicked.
 */
package com.melviro.local.mine;

import android.view.View;

class BriefSaveClickListener implements View.OnClickListener {

    final BriefActivity activity;

    BriefSaveClickListener(BriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishEditing();
    }
}
