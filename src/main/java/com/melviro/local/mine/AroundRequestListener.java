package com.melviro.local.mine;

import app.net.util.ToastUtil;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.R;
import com.melviro.local.model.ImageInfo;

class AroundRequestListener implements FileStatusCallback {
	final MineFragment owner;

	AroundRequestListener(MineFragment fragment) {
		owner = fragment;
	}

	/**
	 * The progress dialog is dismissed here only on the two error paths; success hands off to
	 * setBgFromItem.
	 */
	@Override
	public void onError(String msg) {
		ToastUtil.show(owner.getActivity(), R.string.network_error);
		owner.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(String path, ImageInfo info) {
		owner.setBgFromItem(info);
	}

	@Override
	public void onFailure(String path, ImageInfo info) {
		ToastUtil.show(owner.getActivity(), info.getTip());
		owner.progressDialog.dismiss();
	}
}
