/*
 * Sends a collect-status request for one object and type, then shows the returned flag as the
 * button's label. onFailure builds and runs the request with this task as callback and session
 * error handler. onSuccess sets the label on status 0 and shows a toast for any other status;
 * network errors also toast.
 */
package com.melviro.local.around;

import android.content.Context;
import android.widget.Button;

import com.melviro.local.BaseRequest;
import com.melviro.local.R;
import com.melviro.local.model.FlagResponse;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;

public class CollectTask extends BaseRequest<CollectStatusRequest> implements
		ExceptionHandler {
	private long iid;
	private int type;
	private Button button;

	public CollectTask(Context context, long iid, int type, Button button) {
		super(context);
		this.iid = iid;
		this.type = type;
		this.button = button;
	}

	@Override
	public void onException(Exception e) {
		ToastUtil.show(context, R.string.network_error);
	}

	@Override
	public void onFailure() {
		data = new CollectStatusRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.addParam("oid", String.valueOf(iid));
		data.addParam("type", String.valueOf(type));
		data.execute();
	}

	@Override
	public void onSuccess() {
		FlagResponse resp = data.getSingleData();
		if (resp != null) {
			switch (resp.getStatus()) {
			case 0:
				button.setText(resp.isFlag() ? "已收藏" : "收藏");
				break;
			default:
				ToastUtil.show(context, R.string.collect_failure_detail);
				break;
			}
		}
	}
}
