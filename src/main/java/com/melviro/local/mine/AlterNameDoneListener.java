/*
 * Closes the name-editing screen when its done control is clicked, swapping the default exit
 * animation for a bottom-in and bottom-out pair.
 */
package com.melviro.local.mine;

import android.view.View;

import com.melviro.local.R;

class AlterNameDoneListener implements View.OnClickListener {

    final AlterNameActivity activity;

    AlterNameDoneListener(AlterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Android applies the custom transition only if this is called immediately after finish(),
        // so these two calls must stay in this order.
        activity.overridePendingTransition(R.anim.anim_bottom_in,
                R.anim.anim_bottom_out);
    }
}
