/*
 * Logs the user out and updates the calling screen. That screen must be a SettingActivity, because
 * the result and exception handlers cast the context to hide its progress indicator. onFailure()
 * creates the LogoutRequest, registers this object as both result callback and session exception
 * handler, and executes it. Status 0 clears local data, stops push delivery, opens LoginActivity
 * and finishes the screen. Any other status, or an exception, only shows a message.
 */
package com.melviro.local.auth;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;
import com.melviro.local.BaseActivity;
import com.melviro.local.BaseRequest;
import com.melviro.local.R;
import com.melviro.local.SettingActivity;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.AppHelper;

public class LogoutTask extends BaseRequest<LogoutRequest> implements ExceptionHandler {

	public LogoutTask(Context context) {
		super(context);
	}

	@Override
	public void onFailure() {
		data = new LogoutRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.execute();
	}

	@Override
	public void onSuccess() {
		StatusInfo singleData = data.getSingleData();
		
		if(singleData != null){
			switch(singleData.getStatus()){
			default:
				ToastUtil.show(context, singleData.getTip());
				((SettingActivity)context).dismissProgress();
				break;
			case 0:
				ToastUtil.show(context, "登出成功");
				AppHelper.clearData(context);
				JPushInterface.stopPush(context);
				Intent intent = new Intent(context, LoginActivity.class);
				((BaseActivity)context).setResult(0);
				((SettingActivity)context).dismissProgress();
				// Result 0 is set and the progress indicator is hidden before LoginActivity
				// starts. Notifications are cleared before the screen finishes.
				context.startActivity(intent);
				AppHelper.cancelAllNotifications(context);
				((BaseActivity)context).finish();
				break;
			}
		}
	}

	@Override
	public void onException(Exception e) {
		ToastUtil.show(context, R.string.network_error);
		((SettingActivity)context).dismissProgress();
	}
	
}
