/*
 * Applies a name-check result to the name-editing screen, but only when it answers the latest
 * request. A pass clears the error text and sets isNameOk. A failure shows the server's tip and
 * clears isNameOk.
 */
package com.melviro.local.mine;

import android.view.View;

import com.melviro.local.R;
import com.melviro.local.auth.AuthCheckCallback;
import com.melviro.local.model.RequestCode;

class NameCheckCallback implements AuthCheckCallback {

    final NameTextWatcher watcher;

    NameCheckCallback(NameTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onCheckPassed(int req, String content, RequestCode status) {
        // Results for older keystrokes are dropped. For example, if typing starts requests 4 and
        // then 5, a late reply for 4 arrives while activity.req is 5 and is ignored.
        if (watcher.activity.req == req) {
            watcher.activity.tv_error.setText("");
            watcher.activity.iv_error.setVisibility(View.VISIBLE);
            watcher.activity.iv_error
                    .setImageResource(R.drawable.comm_login_error_2);
            // isNameOk records the outcome of the latest check, and the two outcomes also show
            // different icons: comm_login_error_2 here and comm_login_error_1 on failure.
            watcher.activity.isNameOk = true;
        }
    }

    @Override
    public void onCheckFailed(int req, String content, RequestCode status) {
        if (watcher.activity.req == req) {
            watcher.activity.tv_error.setText(status.getTip());
            watcher.activity.iv_error.setVisibility(View.VISIBLE);
            watcher.activity.iv_error
                    .setImageResource(R.drawable.comm_login_error_1);
            watcher.activity.isNameOk = false;
        }
    }
}
