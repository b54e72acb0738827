package com.melviro.local;

import android.content.Context;

import app.net.request.JsonCallback;

public abstract class BaseRequest<T> implements JsonCallback {

    protected T data;
    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }
}
