/*
 * Receives the result of uploading a failed image message again after its resend icon is tapped.
 * On error or failure it sets status 2, saves the message through the current user's DAO session
 * and redraws, so the resend icon shows again. On success it sets status 1 so the row shows the
 * progress bar, redraws, then builds a SendImageTask with the message and the returned image and
 * thumbnail URLs.
 */
package com.melviro.local.im;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.db.DaoSession;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.preference.AppHelper;

class ResendCallback implements FileStatusCallback {

	final ResendClickListener parent;

	private final Msg msg;

	ResendCallback(ResendClickListener parent, Msg msg) {
		this.parent = parent;
		this.msg = msg;
	}

	public void onError(String error) {
		DaoSession daoSession = DaoSessionHolder.getInstance(
				AppHelper.getUID(this.parent.adapter.context), this.parent.adapter.context);
		MsgDao msgDao = daoSession.getMsgDao();
		this.msg.setStatus(2);
		msgDao.update(this.msg);
		this.parent.adapter.notifyDataSetChanged();
	}

	public void onSuccess(String fid, ImageInfo imageInfo) {
		// Status 1 is set in memory only here; it is not written through the DAO.
		this.msg.setStatus(1);
		this.parent.adapter.notifyDataSetChanged();

		SendImageTask request = new SendImageTask(this.parent.adapter.context,
				this.parent.adapter, this.msg, imageInfo.getUrl(),imageInfo.getThumb_url());
		request.onFailure();
	}

	public void onFailure(String fid, ImageInfo imageInfo) {
		DaoSession daoSession = DaoSessionHolder.getInstance(
				AppHelper.getUID(this.parent.adapter.context), this.parent.adapter.context);
		MsgDao msgDao = daoSession.getMsgDao();
		this.msg.setStatus(2);
		msgDao.update(this.msg);
		this.parent.adapter.notifyDataSetChanged();
	}
}
