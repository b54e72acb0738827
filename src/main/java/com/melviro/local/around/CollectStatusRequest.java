/*
 * Request answered with a status and a boolean flag; callers add the oid and type parameters
 * before execute.
 */
package com.melviro.local.around;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.FlagResponse;

public class CollectStatusRequest extends UserRequest<FlagResponse> {
	public CollectStatusRequest(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/bool.cgi";
	}
}
