/*
 * Receives the upload result for an image queued by ImageSendTask. On error or failure it marks
 * the task's message with status 2, which the adapter draws as a failed send with a resend icon.
 * It then saves the message through the current user's DAO session and refreshes the list. On
 * success it builds a SendImageTask from the activity, adapter, message and the returned image and
 * thumbnail URLs.
 */
package com.melviro.local.im;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.db.DaoSession;
import com.melviro.local.db.MsgDao;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.preference.AppHelper;

class ImageSendCallback implements FileStatusCallback {

	final ImageSendTask task;

	ImageSendCallback(ImageSendTask task) {
		this.task = task;
	}

	public void onError(String error) {
		DaoSession daoSession = DaoSessionHolder.getInstance(
				AppHelper.getUID(task.activity), task.activity);
		MsgDao msgDao = daoSession.getMsgDao();
		// The status is written to the database as well as set in memory, so the failed state
		// still shows after messages are reloaded.
		task.msg.setStatus(2);
		msgDao.update(task.msg);

		task.activity.adapter.notifyDataSetChanged();
	}

	public void onSuccess(String fid, ImageInfo imageInfo) {
		SendImageTask request = new SendImageTask(task.activity,
				task.activity.adapter, task.msg, imageInfo.getUrl(),
				imageInfo.getThumb_url());
		request.onFailure();
	}

	public void onFailure(String fid, ImageInfo imageInfo) {
		DaoSession daoSession = DaoSessionHolder.getInstance(
				AppHelper.getUID(task.activity), task.activity);
		MsgDao msgDao = daoSession.getMsgDao();
		task.msg.setStatus(2);
		msgDao.update(task.msg);

		task.activity.adapter.notifyDataSetChanged();
	}
}
