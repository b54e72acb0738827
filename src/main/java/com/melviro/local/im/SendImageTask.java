/*
 * Posts an image message whose image and thumbnail URLs are already known and whose row already
 * exists, then records the result on that row: status 0 when the server returns 0, and status 2 on
 * any other status or on an exception.
 */
package com.melviro.local.im;

import android.content.Context;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;

import com.melviro.local.BaseRequest;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.model.MidTimeResponse;
import com.melviro.local.preference.AppHelper;

public class SendImageTask extends BaseRequest<SendRequest> implements
		ExceptionHandler {
	private String imageUrl;
	private String thumbUrl;
	private MsgListAdapter adapter;
	private Msg msg;

	public SendImageTask(Context context, MsgListAdapter adapter,Msg msg,
			String imageUrl, String thumbUrl) {
		super(context);
		this.adapter = adapter;
		this.msg = msg;
		this.imageUrl = imageUrl;
		this.thumbUrl = thumbUrl;
	}

	@Override
	public void onException(Exception e) {

		markFailed();
	}

	/**
	 * Writes msg itself rather than a reloaded copy, so the object shown by the adapter changes
	 * directly.
	 */
	private void markSent() {
		MsgDao msgDao = DaoSessionHolder.getInstance(AppHelper.getUID(context),context).getMsgDao();
		msg.setStatus(0);
		msgDao.update(msg);
		adapter.notifyDataSetChanged();
	}

	public void markFailed() {
		MsgDao msgDao = DaoSessionHolder.getInstance(AppHelper.getUID(context),context).getMsgDao();
		msg.setStatus(2);
		msgDao.update(msg);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() {
		data = new SendRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		// Unlike text sends, there is no delay and no mid; the message is reached through the msg
		// field.
		data.addParam("type", String.valueOf(msg.getTp()));
		data.addParam("rid", String.valueOf(msg.getCi()));
		data.addParam("img", imageUrl);
		data.addParam("thumb", thumbUrl);
		data.execute();
	}

	@Override
	public void onSuccess() {
		MidTimeResponse response = data.getSingleData();
		// A null response leaves the status as it was.
		if (response != null) {
			switch (response.getStatus()) {
			case 0:
				markSent();
				break;
			default:
				ToastUtil.show(context, response.getTip());
				markFailed();
			}
		}

	}

}
