/*
 * First-login step where the user chooses a business account (type 1) or personal account (type
 * 2), with a tip text that follows the choice. uid comes from the intent, and both values stay
 * package-visible for TypeNextClickListener. Back and the back arrow report ACT_NOTCLOSE, and
 * child results follow the same close rule as the other sign-up pages.
 */
package com.melviro.local.auth;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.view.TitleView;

/**选择类型
 *
 */
public class TypeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_type;
	private RadioButton rb_business;
	private RadioButton rb_user;
	private Button btn_next;

	private TextView tv_tip;
	/**
	 * Starts at 2, but setupView checks business right away, which sets it to 1 through
	 * onCheckedChanged.
	 */
	int	type = 2;
	long uid;
	private TitleView titleView;

	/**
	 * 绑定ID
	 */
	private void bindViews() {
		btn_next = (Button) findViewById(R.id.btn_type_next);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		rb_business = (RadioButton) findViewById(R.id.rb_type_business);
		rb_user = (RadioButton) findViewById(R.id.rb_type_user);
		tv_tip = (TextView) findViewById(R.id.tv_type_tip);
	}

	/**
	 * 获取页面传值
	 */
	private void getData() {
		// The launching intent must carry extras; a missing uid reads as 0.
		uid = getIntent().getExtras().getLong("uid");
	}

	/**
	 * 顶部的title，实现返回功能
	 */
	private void setupActionBar() {
		// 只显示自定义标题栏
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, getResources()
				.getColor(R.color.b));
		titleView.tv_title.setText("选择帐户类型");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new TypeBackClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	/**
	 * 绑定监听
	 */
	private void setupView() {
		btn_next.setOnClickListener(new TypeNextClickListener(this));
		rg_type.setOnCheckedChangeListener(this);
		// The listener is attached first, so this call sets type to 1 and shows the business tip.
		rb_business.setChecked(true);
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// ACT_NOTCLOSE keeps this page open, and any other result closes it so the chain unwinds.
		if (reqCode == LoginActivity.ACT_LOGIN) {
			if (resCode == LoginActivity.ACT_NOTCLOSE) {

			}
			else {
				finish();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves type and the tip unchanged.
		switch (checkedId){
		case R.id.rb_type_business:
			type = 1;
			tv_tip.setText(R.string.tip_business_type);
			break;
		case R.id.rb_type_user:
			type = 2;
			tv_tip.setText(R.string.tip_person_type);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before setupView uses the radio group, button and tip.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_type);
		getData();
		setupActionBar();
		bindViews();
		setupView();
	}

	/**
	 * Back reports ACT_NOTCLOSE, which keeps LoginActivity open.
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
