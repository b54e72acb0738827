/*
 * Rebuilds the fragment's list adapter and colour arrays when a broadcast arrives, then reapplies
 * button colours so the screen follows the current colour style.
 */
package com.melviro.local.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melviro.local.preference.AppHelper;

class ProfileReloadReceiver extends BroadcastReceiver {

    final MineFragment fragment;

    ProfileReloadReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh adapter over the same dataList is set on the list view, so rows are rebuilt with
        // the current resources.
        fragment.listAdapter = new CollectionAdapter(fragment.getActivity(), fragment.dataList);
        fragment.listView.setAdapter(fragment.listAdapter);
        fragment.bgColors = AppHelper
                .getBgArray(
                        fragment.getActivity(),
                        AppHelper.getCurrentColorStyle(fragment.getActivity()));
        fragment.titleColors = AppHelper
                .getTitleArray(
                        fragment.getActivity(),
                        AppHelper.getCurrentColorStyle(fragment.getActivity()));
        // Both colour arrays are read for the current style before this call, so it runs after
        // they are replaced.
        fragment.setupButtonColor();
    }
}
