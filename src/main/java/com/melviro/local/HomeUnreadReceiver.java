package com.melviro.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.melviro.local.im.DaoSessionHolder;
import com.melviro.local.preference.AppHelper;

class HomeUnreadReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeUnreadReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Cursor c = DaoSessionHolder.getDB(AppHelper.getUID(context), activity)
                .rawQuery("SELECT SUM(NOT_READ) FROM RECORD", null);
        if (c.moveToFirst()) {
            int count = c.getInt(0);
            if (count > 0) {
                activity.tv_notRead.setVisibility(View.VISIBLE);
                if (count > 99) {
                    activity.tv_notRead.setText("99+");
                } else {
                    activity.tv_notRead.setText(String.valueOf(count));
                }
            } else {
                activity.tv_notRead.setVisibility(View.GONE);
            }
        }
        c.close();
    }
}
