package com.melviro.local;

import android.content.DialogInterface;

import com.melviro.local.auth.LogoutTask;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progress.show();
        new LogoutTask(activity).onFailure();
    }
}
