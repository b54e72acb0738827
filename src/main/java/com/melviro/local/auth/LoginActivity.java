/*
 * Drives phone-and-code sign-in. The code button starts a SendSmsCodeTask for the trimmed phone
 * number, and the login button posts phone, code and plat=2 through a LoginRequest that reports
 * back to this activity. On status 0, a first-time user goes to TypeActivity for a result, while
 * anyone else has the profile written to the DATA preferences and moves to HomeActivity.
 * isRequesting and isAuthing block a second tap while a request is open. Subclasses change where
 * close and Back lead by overriding goHome and exitLogin.
 */
package com.melviro.local.auth;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;
import app.net.util.ToastUtil;
import com.melviro.local.BaseActivity;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.model.UserDetailResponse;
import com.melviro.local.preference.PreferenceHelper;
import com.melviro.local.view.TitleView;

/**登陆页面
 * 
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,JsonCallback, ExceptionHandler{

	/**
	 * 返回此结果码时上一页不关闭
	 */
	public static final int ACT_NOTCLOSE = 73;
	/**
	 * 登录流程中打开下一页的请求码
	 */
	public static final int ACT_LOGIN = 74;

	/**
	 * 最外层布局
	 */
	private View contentView;
	/**
	 * 返回按钮等
	 */
	private TitleView titleView;

	/**
	 * 获取验证码button
	 */
	private Button btn_auth;
	/**
	 * 登录button
	 */
	private Button btn_login;
	/**
	 * 个人账号输入框
	 */
	private EditText et_account;
	/**
	 * 验证码输入框
	 */
	private EditText et_pwd;

	/**
	 * 是否正在登录请求
	 */
	private boolean isRequesting;

	/**
	 * 绑定ID
	 */
	private void bindViews() {
		// Must run after setContentView, because the lookups search the inflated layout.
		et_account = (EditText) findViewById(R.id.et_login_account);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_auth = (Button) findViewById(R.id.btn_login_auth);
	}

	/**
	 * 顶部的title，实现返回功能
	 */
	private void setupActionBar() {
		// 只显示自定义标题栏
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The close button goes through LoginBackClickListener to goHome, so overriding goHome
		// also changes this button.
		titleView = new TitleView(this, getResources()
				.getColor(R.color.b));
		titleView.tv_title.setText("登陆");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setImageResource(R.drawable.s_close);
		titleView.ib_left.setOnClickListener(new LoginBackClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	/**
	 * 绑定监听
	 */
	private void setupView() {
		btn_login.setOnClickListener(this);
		btn_auth.setOnClickListener(this);
		// Taps on the root layout hide the keyboard, so contentView must already be inflated.
		contentView.setOnClickListener(new HideKeyboardClickListener(this));
	}

	/**
	 * Any login request error shows the network toast and clears isRequesting, so the login button
	 * works again.
	 */
	@Override
	public void onException(Exception e) {
		ToastUtil.show(this,
				R.string.network_error);
		isRequesting = false;
	}

	/**
	 * Sends the login request: each call builds a new LoginRequest, so session always holds the
	 * latest one, which onSuccess later reads. This activity is registered as both callback and
	 * exception handler.
	 */
	@Override
	public void onFailure() {
		session = new LoginRequest(this);
		session.setCallback(this);
		session.setSessionExceptionHandler(this);
		session.addParam("phone", et_account.getText().toString());
		session.addParam("code", et_pwd.getText().toString());
		session.addParam("plat", "2");
		session.execute();
	}

	/**
	 *登录
	 */
	private LoginRequest session;

	/**
	 * True from the moment SendSmsCodeTask starts sending until its reply or error. While it is
	 * set, onClick ignores taps on the code button.
	 */
	private boolean isAuthing;

	@Override
	public void onSuccess() {
		// Status 0 is the only success path. Any other status shows the server's tip text and
		// keeps this page open.
		UserDetailResponse data = session.getSingleData();
		switch (data.getStatus()) {
			// 请求成功
			case 0:
				// A first-time account must choose an account type first. The uid travels along,
				// and ACT_LOGIN tags the result for onActivityResult.
				if (data.isFirst()) {
					Intent intent = new Intent(this,TypeActivity.class);
					intent.putExtra("uid", data.getUser().getUid());
					startActivityForResult(intent,ACT_LOGIN);
				}
				else {
					// All profile fields are stored in the DATA preference file before
					// HomeActivity starts, with logined set true last.
					PreferenceHelper.putLong(this,"DATA","uid",data.getUser().getUid());
					PreferenceHelper.putString(this, "DATA", "name", data.getUser().getName());
					PreferenceHelper.putString(this, "DATA", "avatar", data.getUser().getAvatar());
					PreferenceHelper.putString(this, "DATA", "thumb", data.getUser().getThumb());
					PreferenceHelper.putString(this, "DATA", "bg", data.getUser().getBg());
					PreferenceHelper.putString(this, "DATA", "intro", data.getUser().getIntro());
					PreferenceHelper.putInt(this,"DATA","type",data.getUser().getType());
					PreferenceHelper.putInt(this,"DATA","locType",data.getUser().getLocType());
					PreferenceHelper.putBoolean(this, "DATA", "logined", true);
					Intent intent = new Intent(this,HomeActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			default:
				ToastUtil.show(this,
						data.getTip());
				break;
		}
		// Cleared after every reply, whatever its status, so the user can retry.
		isRequesting = false;
	}

	/**
	 * 跳转到主页
	 */
	protected void goHome() {
		// Leaves without logging in: opens HomeActivity and closes this page.
		Intent intent = new Intent(this,HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	protected void exitLogin() {
		finish();
	}
	
	/**
	 * Uses contentView's window token, so it only works after onCreate has inflated the layout.
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0); //隐藏键盘
	}

	public void startAuthing() {
		isAuthing = true;
	}

	public void stopAuthing() {
		isAuthing = false;
	}

	/**
	 * Result from the TypeActivity chain. ACT_NOTCLOSE keeps this page open so the user can try
	 * again, and any other result code closes it as well. The result this page reports is always
	 * RESULT_CANCELED.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (reqCode == ACT_LOGIN) {
			setResult(RESULT_CANCELED);
			if (resCode == ACT_NOTCLOSE) {

			}
			else {
				finish();
			}
		}
	}

	/**
	 * The code button needs a non-empty trimmed phone number and starts at most one send at a
	 * time. The login button sets isRequesting before sending, so quick double taps send once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_login_auth:
			if (et_account.getText().toString().trim().equals("")) {
				ToastUtil.show(this,"请先输入手机号");
			}
			else {
				if (!isAuthing) {
					// The task starts through its onFailure, which sets isAuthing and then sends
					// the SMS request.
					SendSmsCodeTask task = new SendSmsCodeTask(this,et_account.getText().toString().trim(),btn_auth);
					task.onFailure();
				}
			}
			break;
		case R.id.btn_login:
			if (!isRequesting) {
				isRequesting = true;
				onFailure();
			}
			break;
		}
	}

	/**
	 * contentView must be inflated before setupView attaches the hide-keyboard listener to it, and
	 * bindViews must run before setupView uses the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.a_login, null);
		setContentView(contentView);
		bindViews();
		setupActionBar();
		setupView();
	}

	/**
	 * Back goes through exitLogin, so AuthActivity can report ACT_NOTCLOSE instead of simply
	 * finishing; returning true consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitLogin();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
