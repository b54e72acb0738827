/*
 * Handles the server's reply after a new profile background is saved. On success it caches the
 * background URL, hides the camera prompt and tip, and loads the image. Each path, including
 * success, closes the progress dialog.
 */
package com.melviro.local.mine;

import android.view.View;

import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.preference.PreferenceHelper;

import app.net.util.ToastUtil;

class BackgroundSaveCallback implements ProfileUpdateCallback {

    final MineFragment fragment;

    /**
     * Kept from the upload step, so the URL stored and displayed is that of the image the server
     * accepted.
     */
    private final ImageInfo result;

    BackgroundSaveCallback(MineFragment fragment, ImageInfo result) {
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
        PreferenceHelper.putString(fragment.getActivity(), "DATA", "bg", result.getUrl());
        // The camera icon and tip text are hidden only once a background has been saved, so they
        // stay visible after an error or failure.
        fragment.cameraIcon.setVisibility(View.GONE);
        fragment.tipText.setVisibility(View.GONE);
        fragment.imageLoader.display(fragment.bgImage, result.getUrl());
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(StatusInfo statusInfo) {
        ToastUtil.show(fragment.getActivity(), statusInfo.getTip());
        fragment.progressDialog.dismiss();
    }
}
