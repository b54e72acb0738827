/*
 * Handles push broadcasts. Registration and connection events upload the push registration id for
 * a logged-in user, and a received message is parsed, stored, announced and counted. A message
 * travels from the JSON extra to a Msg row, then to a "HAHA" broadcast carrying its fields, then
 * to the updated Record for its chat. A notification is shown unless that chat is on screen. The
 * notification tag is the chat id, the same string RecordFragment cancels when the chat is opened.
 */
package com.melviro.local.im;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.db.DaoSession;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.Logger;

public class MsgReceiver extends BroadcastReceiver{
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
        
        // Actions other than these three are ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        	onRegistrationId(context,bundle);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	onMessageReceived(context,bundle);
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
        	onConnectionChange(context);
        }
    }

	private void onConnectionChange(Context context) {
		Logger.logInfo("获取token");
		// Uploading is skipped while AppHelper.getUID returns 0.
		if (AppHelper.getUID(context) != 0) {
			// onFailure() is the call that builds and executes the token request.
			new TokenUploadTask(context,JPushInterface.getRegistrationID(context)).onFailure();
		}
	}

    private void onRegistrationId(Context context,Bundle bundle) {
        String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        Logger.logInfo("获取token");
        if(AppHelper.getUID(context)!=0) {
        	new TokenUploadTask(context,regId).onFailure();
        }
    }

    private void onMessageReceived(Context context, Bundle bundle) {
    	String messageString = bundle.getString(JPushInterface.EXTRA_EXTRA);
       
        Logger.logInfo(messageString);
        // The push extra is JSON mapped onto Msg. Incoming messages are stored with status 0, the
        // value outgoing messages reach once sent.
        Msg message=JSON.parseObject(messageString, Msg.class);
        
		message.setStatus(0);
		if (message.getAv() != null && !message.getAv().trim().equals("")) {
			message.setAv(message.getAv());
		}
       
		DaoSession session = DaoSessionHolder.getInstance(AppHelper.getUID(context),context);
		MsgDao msgDao = session.getMsgDao();
		RecordDao recordDao = session.getRecordDao();
		// The chat's Record, keyed by chat id, supplies the previous time for showTime. A chat
		// with no record yet always shows its time.
		Record record = recordDao.load(message.getCi());
        if (record!=null) 
            message.setShowTime(DateUtil.isOverFiveMinutes(message.getTi(), record.getTime()));
        else 
            message.setShowTime(true);
		// insert returns the new row id, which is sent as "id" so listeners can load the stored
		// row.
		long msgId=msgDao.insert(message);
		
		// The broadcast is limited to this package and carries every field of the message.
		Intent msgIntent = new Intent("HAHA");
		msgIntent.setPackage(context.getPackageName());
		msgIntent.putExtra("id", msgId);
		msgIntent.putExtra("ci", message.getCi());
		msgIntent.putExtra("si", message.getSi());
		msgIntent.putExtra("ti", message.getTi());
		msgIntent.putExtra("tp", message.getTp());
		msgIntent.putExtra("tx", message.getTx());
		msgIntent.putExtra("ig", message.getIg());
		msgIntent.putExtra("lat", message.getLat());
		msgIntent.putExtra("lon", message.getLon());
		msgIntent.putExtra("av", message.getAv());
		msgIntent.putExtra("na", message.getNa());
		msgIntent.putExtra("th", message.getTh());
		msgIntent.putExtra("ut", message.getUt());
		msgIntent.putExtra("status", message.getStatus());
		msgIntent.putExtra("showtime", message.getShowTime());
		
		context.sendBroadcast(msgIntent);
		
		Record mRecord = new Record(message.getCi(), message.getId(), message.getNa(), message.getAv(), message
				.getTp() == 1 ? message.getTx() : (message.getTp() == 2 ? "[图片]" : "地理位置"), message
				.getTi(), 0, message.getUt(),record!=null?record.getTodo():false);
				
				
		// getRunningTasks(1) returns at most the top task, whose top activity shows whether a chat
		// screen is in front.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);

        // With no task of the app's own, no chat is open.
        ComponentName topActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;
		// The notification's intent carries the chat id and index 2 for HomeActivity.
		Intent notificationIntent=new Intent(context,HomeActivity.class);
		notificationIntent.putExtra("chatid", message.getCi());
		notificationIntent.putExtra("index", 2);
		// Count as unread and notify unless this chat is currently open
		if (topActivity == null || !topActivity.getClassName().equals(ChatActivity.class.getName())||message.getCi()!=ChatActivity.chatid) {
			
			// The unread count grows by one on the old record or starts at 1. For example, an old
			// count of 2 becomes 3 and the notification body gets the prefix "[3条]", while a count
			// of 1 gets no prefix.
			if (record!=null) {
				
				mRecord.setNotRead(record.getNotRead() + 1);
				
			}else{
				mRecord.setNotRead(1);
			}
			AppHelper.showNotification(context, message.getNa(),message.getTp() == 1 ? message.getTx() : (message.getTp() == 2 ? "[图片]" : "地理位置"), 
					(mRecord.getNotRead()==1?"":"["+mRecord.getNotRead()+"条]")+(message.getTp() == 1 ? message.getTx() : (message.getTp() == 2 ? "[图片]" : "地理位置")), notificationIntent, R.drawable.icon, String.valueOf(message.getCi()));
			
		}
		// insertOrReplace both creates the record for a new chat and overwrites an existing one.
		// When the chat is open, the unread count is not set here.
		recordDao.insertOrReplace(mRecord);
    }
}
