/*
 * Sends a text or location chat message. The message is first stored locally with status 1, the
 * chat's record is updated and the message is shown in the shared list; then it is posted to the
 * server, and the stored status becomes 0 on success or 2 on failure. onFailure() is the entry
 * point that builds and fires the SendRequest. The request's mid carries the local row id, so
 * onSuccess and markSendFailed can find the row again. The long constructor serves a first send;
 * the short one holds an existing msg for resend(), which hands off to ResendTask.
 */
package com.melviro.local.im;

import android.content.Context;
import android.content.Intent;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;

import com.melviro.local.BaseRequest;
import com.melviro.local.db.DaoSession;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.model.MidTimeResponse;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;

import java.util.List;

public class ChatMsgSendTask extends BaseRequest<SendRequest> implements
		ExceptionHandler {

	private long chatId;
	private String text;
	private String senderName;
	/**
	 * messages and adapter are shared with the chat screen. Every status change is written both to
	 * the database and to the matching element here, and then the adapter is notified.
	 */
	List<Msg> messages;
	MsgListAdapter adapter;

	private double latitude;
	private double longitude;
	private String imagePath;
	private int msgType;
	private int userType;
	private String locationText;
	private long lastTime;
	Msg msg;

	public ChatMsgSendTask(ChatActivity chatActivity, MsgListAdapter noDoneAdapter, List<Msg> msgs,
			long chatId, String senderName, int msgType, String msg,
			String path, double lat, double lon,String locationText,
			long lastTime, int userType) {
		super(chatActivity);
		this.msgType = msgType;
		this.chatId = chatId;
		this.adapter = noDoneAdapter;
		messages = msgs;
		this.senderName = senderName;
		this.text = msg;
		imagePath = path;
		latitude = lat;
		longitude = lon;
		this.userType = userType;
		this.locationText = locationText;
		this.lastTime = lastTime;
	}
	
	public ChatMsgSendTask(Context context,Msg msg,MsgListAdapter adapter,List<Msg> messages){
		super(context);
		this.context=context;
		this.msg=msg;
		this.adapter=adapter;
		this.messages=messages;
	}

	private long saveMessage(Msg message) {
		DaoSession session=DaoSessionHolder.getInstance(AppHelper.getUID(context),context);
		MsgDao msgDao = session.getMsgDao();
		long id = msgDao.insert(message);
		message.setId(id);
		RecordDao recordDao = session.getRecordDao();
		Record record = recordDao.load(message.getCi());
		recordDao.update(new Record(message.getCi(), message.getId(), senderName, record.getAvatar(), message
						.getTp() == 1 ? message.getTx() : (message.getTp() == 2 ? "[图片]" : "地理位置"), message
						.getTi(), 0, userType,record.getTodo()));
		messages.add(message);
		adapter.notifyDataSetChanged();
		context.sendBroadcast(new Intent("HAHA").setPackage(context.getPackageName()));
		return id;
	}

	/**
	 * Reloads the row by mid and finds it in messages by equality, so the in-memory element and
	 * the stored row both end at status 0.
	 */
	final void onSendSuccess(long mid, MidTimeResponse response) {
		MsgDao msgDao = DaoSessionHolder
				.getInstance(AppHelper.getUID(context), context).getMsgDao();
		Msg resend = msgDao.load(mid);
		int i = messages.indexOf(resend);
		resend.setStatus(0);
		msgDao.update(resend);
		messages.get(i).setStatus(0);
		adapter.notifyDataSetChanged();
	}

	private long createTextMessage() {
		Msg textMsg = new Msg();
		setCommomData(textMsg);
		textMsg.setTp(1);
		textMsg.setTx(text);
		return saveMessage(textMsg);
	}

	final long createLocationMessage() {
		Msg locationMsg = new Msg();
		setCommomData(locationMsg);
		locationMsg.setTp(3);
		locationMsg.setLat(latitude);
		locationMsg.setLon(longitude);
		locationMsg.setTx(locationText);
		return saveMessage(locationMsg);
	}

	private void setCommomData(Msg message) {
		message.setCi(chatId);
		message.setSi(AppHelper.getUID(context));
		message.setNa(AppHelper.getName(context));
		message.setAv(AppHelper.getThumb(context));
		// Timestamps are whole seconds; for example, 1500 ms after the epoch becomes 1.
		message.setTi(System.currentTimeMillis() / 1000);
		// showTime is derived from this timestamp and lastTime, the previous time passed in by the
		// caller.
		message.setShowTime(DateUtil.isOverFiveMinutes(message.getTi(),
				lastTime));
		// Status 1 stays until onSuccess or markSendFailed replaces it with 0 or 2.
		message.setStatus(1);
		message.setUt(AppHelper.getType(context));
	}

	public void resend() {

		new ResendTask(this).onFailure();
	}

	@Override
	public void onException(Exception e) {
		markSendFailed();
	}

	@Override
	public void onFailure() {
		data = new SendRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.setDelay(1000);
		data.addParam("type", String.valueOf(msgType));
		data.addParam("rid", String.valueOf(chatId));
		switch (msgType) {

		case 1:
			// The message is stored and shown before the network call, and its row id becomes the
			// request's mid.
			data.setMid(createTextMessage());
		data.addParam("text", text);
			break;
		case 3:
			data.setMid(createLocationMessage());
			data.addParam("lat", String.valueOf(latitude));
			data.addParam("lon", String.valueOf(longitude));
			data.addParam("text",  String.valueOf(locationText));
			break;
		}
		// The cast holds only when context is a ChatActivity, as it is with the long constructor.
		if(msgType==1)
			((ChatActivity) context).clearInput();
		data.execute();
	}

	@Override
	public void onSuccess() {
		MidTimeResponse response = data.getSingleData();
		long mid = data.getMid();
		// A null response, like a non-zero status, leaves the message marked failed; a non-zero
		// status also shows the server's tip.
		if (response != null) {
			switch (response.getStatus()) {
			case 0:
				onSendSuccess(mid, response);
				break;
			default:
				ToastUtil.show(context, response.getTip());
				markSendFailed();
			}
		} else {
			markSendFailed();
		}

	}

	public void markSendFailed() {
		MsgDao msgDao = DaoSessionHolder
				.getInstance(AppHelper.getUID(context), context).getMsgDao();
		Msg resend = msgDao.load(data.getMid());
		int i = messages.indexOf(resend);
		resend.setStatus(2);
		msgDao.update(resend);
		messages.get(i).setStatus(2);
		adapter.notifyDataSetChanged();
	}

}
