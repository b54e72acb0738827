/*
 * Closes the collection screen when its back control is clicked.
 */
package com.melviro.local.mine;

import android.view.View;

class CollectionBackClickListener implements View.OnClickListener {

    final CollectionActivity activity;

    CollectionBackClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
