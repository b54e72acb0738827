/*
 * Handles the server's reply to publishing the brief. On success it caches the list as JSON,
 * confirms, and closes the screen. Every path closes the progress dialog and clears isPublish, so
 * another publish can start.
 */
package com.melviro.local.mine;

import com.alibaba.fastjson.JSON;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.PreferenceHelper;

import app.net.util.ToastUtil;

class BriefPublishCallback implements ProfileUpdateCallback {

    final BriefActivity activity;

    BriefPublishCallback(BriefActivity activity) {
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
        // fastjson serialises the whole edited list, which is stored under "intro" in the "DATA"
        // preferences as the local copy of the brief.
        PreferenceHelper.putString(activity, "DATA", "intro", JSON.toJSONString(activity.list));
        ToastUtil.show(activity, "保存成功");
        activity.progress.dismiss();
        // Clearing this flag reopens the guard checked by BriefPublishClickListener.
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
