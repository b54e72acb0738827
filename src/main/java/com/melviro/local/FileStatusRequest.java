package com.melviro.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;
import app.net.request.NetworkTask;

import com.melviro.local.model.ImageInfo;
import com.melviro.local.preference.AppHelper;

public class FileStatusRequest extends NetworkTask implements JsonCallback, ExceptionHandler {
  private ImageInfo result;
  private String name;
  private FileStatusCallback listener;
  private int type;

  public FileStatusRequest(Context context, String name, int type, FileStatusCallback listener) {
    super(context, "file", name);
    this.name = name;
    this.type = type;
    this.listener = listener;
    setSessionExceptionHandler(this);
  }

  @Override
  protected void onComplete() {
    onSuccess();
  }

  @Override
  protected String getUrl() {
    return "http://www.app.example/cgi-bin/o/uf.cgi?uid=" + AppHelper.getUID(context) + "&type=" + type;
  }

  @Override
  public void onException(Exception e) {
    if (listener != null) {
      listener.onError(name);
    }
  }

  @Override
  protected void parseResult(String data) {
    result = JSON.parseObject(data, ImageInfo.class);
  }

  @Override
  public void onFailure() {
    execute();
  }

  @Override
  public void onSuccess() {
    if (result != null) {
      switch (result.getStatus()) {
      case 0:
        if (listener != null) {
          listener.onSuccess(name, result);
        }
        break;
      default:
        if (listener != null) {
          listener.onFailure(name, result);
        }
      }
    }
  }
}
