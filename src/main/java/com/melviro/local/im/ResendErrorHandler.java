/*
 * Marks a resent message as failed when its request throws, by calling ResendTask.markFailed().
 */
package com.melviro.local.im;

import app.net.request.ExceptionHandler;

class ResendErrorHandler implements ExceptionHandler {
	final ResendTask resendTask;

	ResendErrorHandler(ResendTask task) {
		resendTask = task;
	}

	@Override
	public void onException(Exception e) {
		resendTask.markFailed();
	}
}
