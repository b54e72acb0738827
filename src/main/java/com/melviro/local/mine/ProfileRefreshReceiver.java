/*
 * Reloads the profile fragment's data whenever the broadcast it is registered for arrives.
 */
package com.melviro.local.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileRefreshReceiver extends BroadcastReceiver {

    final MineFragment fragment;

    ProfileRefreshReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadData();
    }
}
