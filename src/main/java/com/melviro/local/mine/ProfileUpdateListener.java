/*
 * Receives the result of the profile image upload and passes a successful ImageInfo to
 * setHeadFromItem. Errors and failures show a message and close the progress dialog.
 */
package com.melviro.local.mine;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.R;
import com.melviro.local.model.ImageInfo;

import app.net.util.ToastUtil;

class ProfileUpdateListener implements FileStatusCallback {

    final MineFragment fragment;

    ProfileUpdateListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String xmlName) {
        ToastUtil.show(fragment.getActivity(), R.string.network_error);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String key, ImageInfo result) {
        // The progress dialog is left open on success, since the save step that follows still has
        // to finish.
        fragment.setHeadFromItem(result);
    }

    @Override
    public void onFailure(String key, ImageInfo result) {
        ToastUtil.show(fragment.getActivity(), result.getTip());
        fragment.progressDialog.dismiss();
    }
}
