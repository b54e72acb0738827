/*
 * Handles the server's reply after a new avatar is saved to the profile. On success it caches both
 * image URLs in preferences and shows the thumbnail. Every outcome closes the fragment's progress
 * dialog.
 */
package com.melviro.local.mine;

import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.preference.PreferenceHelper;

import app.net.util.ToastUtil;

class AvatarSaveCallback implements ProfileUpdateCallback {

    final MineFragment fragment;

    /**
     * The uploaded image is captured when the callback is built, so the URLs stored on success are
     * the ones that were submitted.
     */
    private final ImageInfo result;

    AvatarSaveCallback(MineFragment fragment, ImageInfo result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onError() {
        ToastUtil.show(fragment.getActivity(), R.string.network_error);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(StatusInfo statusInfo) {
        // The full-size URL goes under "avatar" and the thumbnail under "thumb", both in the
        // "DATA" store. Only the thumbnail is loaded into the header image, rendered according to
        // the fragment's userType.
        PreferenceHelper.putString(fragment.getActivity(), "DATA", "avatar", result.getUrl());
        PreferenceHelper.putString(fragment.getActivity(), "DATA", "thumb", result.getThumb_url());
        fragment.imageLoader.displayAvatar(fragment.headImage, result.getThumb_url(), fragment.userType);
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(StatusInfo statusInfo) {
        ToastUtil.show(fragment.getActivity(), statusInfo.getTip());
        fragment.progressDialog.dismiss();
    }
}
