/*
 * Saves a new user's profile through RegisterRequest. When the server returns status 0, it stores
 * the profile locally and opens HomeActivity. Callers construct it with the values and then call
 * onFailure(), which builds and executes the request with this object as callback and exception
 * handler. onSuccess() then reads the result. The context must be a BaseActivity, because the
 * success path casts it to start the home screen.
 */
package com.melviro.local.auth;

import android.content.Context;
import android.content.Intent;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;
import com.melviro.local.BaseActivity;
import com.melviro.local.BaseRequest;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;
import com.melviro.local.location.LocationReceiver;
import com.melviro.local.preference.PreferenceHelper;

public class SaveProfileTask extends BaseRequest<RegisterRequest> implements ExceptionHandler{

	/**
	 * These inputs are fixed at construction. lat and lon are strings, and "0" means the value is
	 * not given.
	 */
	private long uid;
	private String name;
	private int type;
	private int locType;
	private String lat;
	private String lon;
	
	public SaveProfileTask(Context context, long uid, String name, int type, int locType, String lat, String lon) {
		super(context);
		this.name = name;
		this.type = type;
		this.locType = locType;
		this.lat = lat;
		this.lon = lon;
		this.uid = uid;
	}

	@Override
	public void onFailure() {
		data = new RegisterRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		
		data.addParam("uid", String.valueOf(uid));
		data.addParam("type", String.valueOf(type));
		data.addParam("name", name);
		
		// A locType of 0, as sent from the name step, omits the parameter entirely.
		if(locType != 0){
			data.addParam("locType", String.valueOf(locType));
		}
		
		// lat and lon must be non-null, since equals is called on them. The exact string "0" means
		// the parameter is not sent.
		if(!lat.equals("0")){
			data.addParam("lat", lat);
		}
		
		if(!lon.equals("0")){
			data.addParam("lon", lon);
		}
		
		data.execute();
	}

	
	@Override
	public void onSuccess() {
		StatusInfo singleData = data.getSingleData();
		
		if(singleData != null){
			switch (singleData.getStatus()) {
				default:{
					// A non-zero status only shows the server's tip; nothing is stored and no
					// screen opens.
					ToastUtil.show(context, singleData.getTip());
					break;
				}
			
				case 0:{
					//持久化存储
					PreferenceHelper.putLong(context, "DATA", "uid", uid);
					PreferenceHelper.putString(context, "DATA", "name", name);
					// Avatar, thumb, bg and intro are stored as empty strings, overwriting any
					// earlier values, before logined is set to true.
					PreferenceHelper.putString(context, "DATA", "avatar", "");
					PreferenceHelper.putString(context, "DATA", "thumb", "");
					PreferenceHelper.putString(context, "DATA", "bg", "");
					PreferenceHelper.putString(context, "DATA", "intro", "");
					PreferenceHelper.putInt(context, "DATA", "type", type);
					PreferenceHelper.putInt(context, "DATA", "locType", locType);
					
					PreferenceHelper.putBoolean(context, "DATA", "logined", true);
					
					Intent intent = new Intent(context,HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					((BaseActivity)context).startActivityForResult(intent,LoginActivity.ACT_LOGIN);
					
					// location type 2 follows the device position
					if(locType == 2){
						context.sendBroadcast(new Intent(context,LocationReceiver.class));
					}
					
					break;
				}
			}
		}
	}

	@Override
	public void onException(Exception e) {
		ToastUtil.show(context, R.string.network_error);
	}
}
