package com.melviro.local;

import android.content.Context;

import app.net.request.JsonRequest;

import com.melviro.local.preference.AppHelper;

public abstract class UserRequest<T> extends JsonRequest<T> {

    public UserRequest(Context context) {
        super(context);
        addParam("uid", String.valueOf(AppHelper.getUID(context)));
    }

}
