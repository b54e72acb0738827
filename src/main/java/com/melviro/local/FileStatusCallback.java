package com.melviro.local;

import com.melviro.local.model.ImageInfo;

public interface FileStatusCallback {
  void onError(String name);

  void onSuccess(String name, ImageInfo result);

  void onFailure(String name, ImageInfo result);
}
