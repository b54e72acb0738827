/*
 * Marks the name-change request as a UserRequest whose result type is StatusInfo, and supplies the
 * endpoint it is sent to.
 */
package com.melviro.local.mine;

import android.content.Context;

import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

public class AlterNameRequest extends UserRequest<StatusInfo> {
	public AlterNameRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return "http://www.app-server.example/cgi-bin/o/alter.cgi";
	}
}
