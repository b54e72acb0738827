/*
 * Screen for entering a shop name when type is 1, or a nickname for any other type, with an error
 * icon and text beside the field. The next button, the tap-to-hide-keyboard root view and a text
 * watcher are wired to Name* listeners, and most state is public or protected. contentView is
 * inflated by hand so the root layout can take a click listener.
 */
package com.melviro.local.auth;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.view.TitleView;

/**设置名称
 *
 */
public class SetNameActivity extends BaseActivity{

	public View contentView;
	protected Button btn_next;
	public EditText et_name;
	public ImageView iv_error;
	public TextView tv_error;
	protected TitleView titleView;
	/**
	 * Starts true, so the name counts as acceptable until something clears it.
	 */
	public boolean isNameOk = true;
	protected int type;
	long uid;

	/**
	 * Not assigned anywhere in this class.
	 */
	public int req;

	/**
	 * 绑定ID
	 */
	protected void bindViews() {
		btn_next = (Button) findViewById(R.id.btn_name);
		et_name = (EditText) findViewById(R.id.et_name_account);
		iv_error = (ImageView) findViewById(R.id.iv_name_error);
		tv_error = (TextView) findViewById(R.id.tv_name_error);
	}

	/**
	 * 获取页面传值
	 */
	protected void getData() {
		// The launching intent must carry extras; a missing type or uid reads as 0.
		type = getIntent().getExtras().getInt("type");
		uid = getIntent().getExtras().getLong("uid");
	}

	/**
	 * 顶部的title，实现返回功能
	 */
	protected void setupActionBar() {
		// 只显示自定义标题栏
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, getResources()
				.getColor(R.color.b));
		// type 1 gets the shop-name title, and every other value, including 0, gets the nickname
		// title.
		titleView.tv_title.setText(type == 1 ? "设置店铺名称" : "设置昵称");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new NameCancelClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	/**
	 * 绑定监听
	 */
	protected void setupView() {
		btn_next.setOnClickListener(new NameNextClickListener(this));
		// Uses contentView, so onCreate must inflate it before calling setupView.
		contentView.setOnClickListener(new NameHideKeyboardClickListener(this));
		et_name.addTextChangedListener(new NameTextWatcher(this));
	}

	/**
	 * ACT_NOTCLOSE keeps this page open, and any other result from the next page closes it as
	 * well.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (reqCode == LoginActivity.ACT_LOGIN) {
			if (resCode == LoginActivity.ACT_NOTCLOSE) {

			}
			else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than by layout id, so setupView can attach a click listener to the
		// root.
		contentView = LayoutInflater.from(this).inflate(R.layout.a_set_name, null);
		setContentView(contentView);
		getData();
		// getData must run before setupActionBar, because the title depends on type.
		setupActionBar();
		bindViews();
		setupView();
	}

	/**
	 * Back reports ACT_NOTCLOSE, so the page that opened this one stays open.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LoginActivity.ACT_NOTCLOSE);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
