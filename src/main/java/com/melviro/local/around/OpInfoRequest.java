/*
 * Request for an operation on a post, answered with a StatusInfo; callers add the iid and OP
 * parameters.
 */
package com.melviro.local.around;

import android.content.Context;

import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

public class OpInfoRequest extends UserRequest<StatusInfo> {
	public OpInfoRequest(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getUrl() {
		return "https://www.service.example/cgi-bin/o/opinfo.cgi";
	}
}
