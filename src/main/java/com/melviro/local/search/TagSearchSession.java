/*
 * Request whose reply is read as a TypedListResponse and sent to the tag endpoint; everything else
 * comes from UserRequest.
 */
package com.melviro.local.search;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.TypedListResponse;

public class TagSearchSession extends UserRequest<TypedListResponse> {

	public TagSearchSession(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.service.example/cgi-bin/o/tag.cgi";
	}

}
