/*
 * Message-send request. mid holds the local row id for the callbacks and is never added as a
 * parameter.
 */
package com.melviro.local.im;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.MidTimeResponse;

public class SendRequest extends UserRequest<MidTimeResponse> {

	private long mid;

	public SendRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.messaging.example/cgi-bin/o/send.cgi";
	}

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

}
