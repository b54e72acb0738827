/*
 * Request for a single LocatedContent item; only the endpoint is set here, and the rest of the
 * behavior is inherited from UserRequest.
 */
package com.melviro.local.around;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.LocatedContent;

public class AroundInfoRequest extends UserRequest<LocatedContent> {

	public AroundInfoRequest(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/getinfo.cgi";
	}
}
