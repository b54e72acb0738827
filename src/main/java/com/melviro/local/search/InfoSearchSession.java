/*
 * Request whose reply is read as a LocalListResponse and sent to the post search endpoint;
 * everything else comes from UserRequest.
 */
package com.melviro.local.search;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.LocalListResponse;

public class InfoSearchSession extends UserRequest<LocalListResponse> {

	public InfoSearchSession(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/search.cgi";
	}

}
