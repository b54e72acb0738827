/*
 * Request for the collection list: it takes parameter handling and execution from UserRequest and
 * only supplies the endpoint, with the response typed as LocalListResponse.
 */
package com.melviro.local.mine;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.LocalListResponse;

public class CollectionListSession extends UserRequest<LocalListResponse> {

	public CollectionListSession(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://api.service.example/cgi-bin/o/ulist.cgi";
	}
}
