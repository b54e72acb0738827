package com.melviro.local.auth;

import com.melviro.local.model.RequestCode;

/**
 * 同步验证回调
 * 
 */
public interface AuthCheckCallback {
	/**
	 * 检查通过后回调
	 * @param req 请求类型
	 * @param str 其他参数
	 * @param status 请求码
	 */
	public void onCheckPassed(int req, String str, RequestCode status);
	/**
	 * 检查不通过后回调
	 * @param req 请求类型
	 * @param str 其他参数
	 * @param status 请求码
	 */
	public void onCheckFailed(int req, String str, RequestCode status);
}
