/*
 * Fetches one page of nearby posts as a LocalListResponse; the caller adds the lat, lon and lid
 * parameters before execute.
 */
package com.melviro.local.around;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.LocalListResponse;

public class AroundListRequest extends UserRequest<LocalListResponse> {

	public AroundListRequest(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/ilist.cgi";
	}

}
