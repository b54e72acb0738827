/*
 * Request that carries the push token to the server and answers with a StatusInfo.
 */
package com.melviro.local.im;

import android.content.Context;

import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

public class TokenRequest extends UserRequest<StatusInfo>{

	public TokenRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.messaging.example/cgi-bin/o/token.cgi";
	}
	

}
