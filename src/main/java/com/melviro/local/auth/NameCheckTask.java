/*
 * Checks a name with the server and reports the outcome through an AuthCheckCallback. onFailure
 * sends a CheckNameRequest carrying the name and req. onSuccess maps status 0 to onCheckPassed and
 * any other status to onCheckFailed, and an error also ends in onCheckFailed. setOnCheckResult
 * must be called before the reply arrives, or the outcome is dropped.
 */
package com.melviro.local.auth;

import android.content.Context;

import app.net.request.ExceptionHandler;
import com.melviro.local.BaseRequest;
import com.melviro.local.model.RequestCode;
import com.melviro.local.preference.Logger;

/**
 * 设置名称验证实时检测请求
 *
 *
 */
public class NameCheckTask extends BaseRequest<CheckNameRequest> implements ExceptionHandler{

	/**
	 * 名称
	 */
	private String name;
	/**
	 * 请求类型
	 */
	private int req;
	/**
	 * 验证结果回调
	 */
	private AuthCheckCallback onCheckResult;

	/**
	 * 初始化
	 * @param context 上下文
	 * @param name 名称
	 * @param type 类型
	 */
	public NameCheckTask(Context context, String name, int type) {
		super(context);
		this.name = name;
		this.req = type;
	}

	@Override
	public void onException(Exception e) {
		// Only logs here; callers learn of the error through onCheckFailed, if a callback is set.
		Logger.logWarning("实时检查出错");
		// An unchecked name does not pass.
		if (getOnCheckResult() != null)
			getOnCheckResult().onCheckFailed(req, name, new RequestCode());
	}

	@Override
	public void onFailure() {
		// Each call builds a new CheckNameRequest, and req is sent as its decimal string, for
		// example 1 becomes "1".
		data = new CheckNameRequest(context);
		data.setCallback(this);
		data.setSessionExceptionHandler(this);
		data.addParam("name", name);
		data.addParam("req", String.valueOf(req));
		data.execute();
	}

	@Override
	public void onSuccess() {
		RequestCode status = data.getSingleData();
		// A null reply calls neither callback, so a waiting caller hears nothing.
		if (status != null) {
			switch (status.getStatus()) {
				// 请求成功
				case 0:
					if (getOnCheckResult() != null)
						getOnCheckResult().onCheckPassed(req, name, status);
					break;

				default:
					if (getOnCheckResult() != null)
						getOnCheckResult().onCheckFailed(req, name, status);
					break;
			}
		}
	}

	public AuthCheckCallback getOnCheckResult() {
		return onCheckResult;
	}

	/**
	 * 设置验证结果回调
	 * @param onCheckResult 验证结果回调
	 */
	public void setOnCheckResult(AuthCheckCallback onCheckResult) {
		this.onCheckResult = onCheckResult;
	}

}
