/*
 * Handles the server's reply to saving the brief. On success it stores the list as JSON under
 * "intro", shows a confirmation and finishes the activity. On error or failure it shows a message
 * and stays open.
 */
package com.melviro.local.mine;

import com.alibaba.fastjson.JSON;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.PreferenceHelper;

import app.net.util.ToastUtil;

class BriefSaveCallback implements ProfileUpdateCallback {

    final BriefActivity activity;

    BriefSaveCallback(BriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        ToastUtil.show(activity, R.string.network_error);
        activity.progress.dismiss();
        activity.isPublish = false;
    }

    @Override
    public void onSuccess(StatusInfo statusInfo) {
        // The list is serialised only after the server accepts it, so the cached brief never runs
        // ahead of the saved one.
        PreferenceHelper.putString(activity, "DATA", "intro", JSON.toJSONString(activity.list));
        ToastUtil.show(activity, "保存成功");
        activity.progress.dismiss();
        // Reset on every outcome, so a failed save does not block the next publish click.
        activity.isPublish = false;
        activity.finish();
    }

    @Override
    public void onFailure(StatusInfo statusInfo) {
        ToastUtil.show(activity, statusInfo.getTip());
        activity.progress.dismiss();
        activity.isPublish = false;
    }
}
