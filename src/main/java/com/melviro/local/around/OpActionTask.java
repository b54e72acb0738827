/*
 * Runs one operation on a post by sending iid and an OP code through OpInfoRequest, with this task
 * as callback and session error handler. On status 0 it shows a message chosen by op, broadcasts
 * "LOL" and finishes the current screen, which must be a BaseActivity. Op 1 gets the resend
 * message and every other value the delete message. Any other status shows the server tip, and
 * network errors only toast.
 */
package com.melviro.local.around;

import android.content.Context;
import android.content.Intent;

import com.melviro.local.BaseActivity;
import com.melviro.local.BaseRequest;
import com.melviro.local.R;
import com.melviro.local.StatusInfo;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;

public class OpActionTask extends BaseRequest<OpInfoRequest> implements
		ExceptionHandler {
	private long iid;
	private int op;

	public OpActionTask(Context context, long iid, int op) {
		super(context);
		this.iid = iid;
		this.op = op;
	}

	@Override
	public void onException(Exception e) {
		ToastUtil.show(context, R.string.network_error);
	}

	@Override
	public void onFailure() {
		data = new OpInfoRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.addParam("iid", String.valueOf(iid));
		data.addParam("OP", String.valueOf(op));
		data.execute();
	}

	@Override
	public void onSuccess() {
		StatusInfo resp = data.getSingleData();
		if (resp != null) {
			switch (resp.getStatus()) {
			case 0:
				if (op == 1) {
					ToastUtil.show(context, R.string.resend_success_detail);
					context.sendBroadcast(new Intent("LOL"));
					((BaseActivity) context).finish();
				} else {
					ToastUtil.show(context, R.string.delete_success_detail);
					context.sendBroadcast(new Intent("LOL"));
					((BaseActivity) context).finish();
				}
				break;
			default:
				if (op == 1) {
					ToastUtil.show(context, resp.getTip());
				} else {
					ToastUtil.show(context, resp.getTip());
				}
				break;
			}
		}
	}
}
