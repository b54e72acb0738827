/*
 * Resends an existing message held by a ChatMsgSendTask, reusing that task's context, message list
 * and adapter. onFailure() builds and fires the request. onSuccess() or ResendErrorHandler then
 * settles the status as in a first send.
 */
package com.melviro.local.im;

import app.net.request.JsonCallback;

import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.model.MidTimeResponse;
import com.melviro.local.preference.AppHelper;

class ResendTask implements JsonCallback {
	SendRequest request;
	final ChatMsgSendTask task;

	ResendTask(ChatMsgSendTask sendTask) {
		task=sendTask;
	}

	public void markFailed(){
		MsgDao msgDao=DaoSessionHolder.getInstance(AppHelper.getUID(task.context), task.context).getMsgDao();
		// The row is reloaded by the message's own id and matched in the list by equality, and
		// then both get status 2.
		Msg resent = msgDao.load(task.msg.getId());
		int i = task.messages.indexOf(resent);
		resent.setStatus(2);
		msgDao.update(resent);
		task.messages.get(i).setStatus(2);
		task.adapter.notifyDataSetChanged();
	}
	@Override
	public void onFailure() {
		request=new SendRequest(task.context);
		request.setCallback(this);
		request.setSessionExceptionHandler(new ResendErrorHandler(this));
		request.setDelay(1000);
		request.addParam("type", String.valueOf(task.msg.getTp()));
		request.addParam("rid", String.valueOf(task.msg.getCi()));
		switch (task.msg.getTp()) {
		case 1:
				// mid is the existing row id, so no new row is created.
				request.setMid(task.msg.getId());
				request.addParam("text", task.msg.getTx());
			break;
		case 3:
			request.setMid(task.msg.getId());
			request.addParam("lat", String.valueOf(task.msg.getLat()));
			request.addParam("lon", String.valueOf(task.msg.getLon()));
			request.addParam("text", String.valueOf(task.msg.getTx()));
			break;
		}
		request.execute();
		// Status 1 is set only on the in-memory message, so the list shows it as sending while the
		// stored row keeps its old status until a result arrives.
		task.msg.setStatus(1);
		task.adapter.notifyDataSetChanged();

	}

	@Override
	public void onSuccess() {
		MidTimeResponse response = request.getSingleData();
		long mid=request.getMid();
		if (response != null) {
			switch (response.getStatus()) {
			// Success goes through the task's onSendSuccess; a failure here shows no tip.
			case 0:
				task.onSendSuccess(mid, response);
				break;
			default:
				markFailed();
			}
		} else {
			markFailed();
		}
	}

}
