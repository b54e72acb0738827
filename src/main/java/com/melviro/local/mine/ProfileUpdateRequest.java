/*
 * Sends a partial profile update. The constructor captures every field, and calling onFailure
 * builds an AlterNameRequest that uses this object as both its callback and its exception handler,
 * adding only the fields that are non-blank or non-zero. The response returns through onSuccess,
 * which routes status 0 to the callback's onSuccess and any other status to its onFailure, while
 * exceptions go to onError. The callback must be set before onFailure is called; with no callback
 * set, results are dropped.
 */
package com.melviro.local.mine;

import android.content.Context;

import app.net.request.ExceptionHandler;

import com.melviro.local.BaseRequest;
import com.melviro.local.StatusInfo;

/**
 * data, inherited from BaseRequest, holds the AlterNameRequest built in onFailure; onSuccess reads
 * it, so onFailure must run first.
 */
public class ProfileUpdateRequest extends BaseRequest<AlterNameRequest>
		implements ExceptionHandler {
	private ProfileUpdateCallback callBack;
	private String name;
	private String intro;
	private String avatar;
	private String thumb;
	private String bg;
	private int locType;
	private double lat;
	private double lon;

	/**
	 * String arguments must be non-null because onFailure trims them; pass "" to leave a field
	 * unchanged, as the callers in this package do.
	 */
	public ProfileUpdateRequest(Context context, String name, String intro,
			String avatar, String thumb, String bg, int locType, double lat,
			double lon) {
		super(context);
		this.name = name;
		this.intro = intro;
		this.avatar = avatar;
		this.thumb = thumb;
		this.bg = bg;
		this.locType = locType;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
	public void onException(Exception e) {
		if (getCallBack() != null) {
			getCallBack().onError();
		}
	}

	@Override
	public void onFailure() {
		data = new AlterNameRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		// only non-empty / non-zero fields are sent
		if (!name.trim().equals(""))
			data.addParam("name", name);
		if (!intro.trim().equals(""))
			data.addParam("intro", intro);
		if (!avatar.trim().equals(""))
			data.addParam("avatar", avatar);
		if (!thumb.trim().equals(""))
			data.addParam("thumb", thumb);
		if (!bg.trim().equals(""))
			data.addParam("bg", bg);
		if (locType != 0)
			data.addParam("locType", String.valueOf(locType));
		// A coordinate of exactly 0.0 counts as unset and is not sent.
		if (lat != 0)
			data.addParam("lat", String.valueOf(lat));
		if (lon != 0)
			data.addParam("lon", String.valueOf(lon));
		data.execute();
	}

	@Override
	public void onSuccess() {
		StatusInfo info = data.getSingleData();
		// A null parsed response calls no callback, so any progress dialog a caller opened stays
		// shown.
		if (info != null)
			switch (info.getStatus()) {
			case 0:
				if (getCallBack() != null) {
					getCallBack().onSuccess(info);
				}
				break;
			default:
				if (getCallBack() != null) {
					getCallBack().onFailure(info);
				}
				break;
			}
	}

	public ProfileUpdateCallback getCallBack() {
		return callBack;
	}

	public void setCallBack(ProfileUpdateCallback callBack) {
		this.callBack = callBack;
	}
}
