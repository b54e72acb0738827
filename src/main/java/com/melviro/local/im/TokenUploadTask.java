/*
 * Uploads the push registration token once onFailure() is called, and only logs the outcome:
 * success, the server's description on any other status, or a fixed message on an exception.
 */
package com.melviro.local.im;

import android.content.Context;

import app.net.request.ExceptionHandler;

import com.melviro.local.BaseRequest;
import com.melviro.local.StatusInfo;
import com.melviro.local.preference.Logger;

public class TokenUploadTask extends BaseRequest<TokenRequest> implements ExceptionHandler{
	private TokenRequest request;
	private String token;

	public TokenUploadTask(Context context,String token){
		super(context);
		this.token=token;
	}
	
	@Override
	public void onException(Exception e) {
		Logger.logInfo("上传token出错");
	}

	@Override
	public void onFailure() {
		request=new TokenRequest(context);
		request.setCallback(this);
		request.setSessionExceptionHandler(this);
		request.addParam("token", token);
		request.execute();
	}

	@Override
	public void onSuccess() {
		StatusInfo response=request.getSingleData();
		// A null response is dropped without a log.
		if (response != null)
		switch (response.getStatus()) {
		case 0:
			Logger.logInfo("上传token成功");
			break;
		default:
			Logger.logInfo(response.getDesc());
			break;
		}
	}

}
