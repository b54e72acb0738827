/*
 * Starts a name check on each text change, tagged with a request number the callback uses to
 * discard stale results.
 */
package com.melviro.local.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.melviro.local.auth.NameCheckTask;

class NameTextWatcher implements TextWatcher {

    final AlterNameActivity activity;

    NameTextWatcher(AlterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The pre-increment stores the new number on the activity before the task gets it, so this
        // task matches activity.req until the next change.
        NameCheckTask task = new NameCheckTask(activity, s.toString(), ++activity.req);
        task.setOnCheckResult(new NameCheckCallback(this));
        task.onFailure();
    }

    @Override
    public void afterTextChanged(Editable edit) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
