package com.melviro.local.search;

import app.net.request.ExceptionHandler;

import com.melviro.local.preference.Logger;

/**
 * Logs a warning when the tag request throws; no screen state changes, so the tag area simply
 * stays empty.
 */
class TagLoadErrorHandler implements ExceptionHandler {
    final TagLoader loader;

    TagLoadErrorHandler(TagLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onException(Exception e) {
        Logger.logWarning("获取tag出错");
    }
}
