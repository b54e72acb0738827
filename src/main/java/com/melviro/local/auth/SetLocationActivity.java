/*
 * Lets the user choose a location mode from three radio buttons, fixed, follow and close, and
 * continue with the next button. The work is handed to LocationTypeClickListener and
 * LocationTypeChangeListener. from, uid, type and name come from the launching intent and, with
 * typeLoc, stay package-visible. Back and results use the same ACT_NOTCLOSE rule as the other
 * sign-up pages.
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
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.TitleView;

/**设置位置信息
 *
 */
public class SetLocationActivity extends BaseActivity{

	private RadioGroup rg_type;
	private RadioButton rb_fixed;
	private RadioButton rb_follow;
	private RadioButton rb_close;
	Button btn_next;

	TextView tv_tip;
	int from;
	long uid;
	int type;
	/**
	 * Starts at 1, the value setupView maps to the fixed option.
	 */
	int typeLoc = 1;
	String name;
	private TitleView titleView;

	/**
	 * 绑定ID
	 */
	private void bindViews() {
		rg_type = (RadioGroup) findViewById(R.id.rg_set_location);
		rb_fixed = (RadioButton) findViewById(R.id.rb_set_location_fixed);
		rb_follow = (RadioButton) findViewById(R.id.rb_set_location_follow);
		rb_close = (RadioButton) findViewById(R.id.rb_set_location_close);
		btn_next = (Button) findViewById(R.id.btn_set_location_next);
		tv_tip = (TextView) findViewById(R.id.tv_set_location_tip);
	}

	/**
	 * 获取页面传值
	 */
	private void getData() {
		// The launching intent must carry extras. A missing int or long key reads as 0, and a
		// missing name reads as null.
		from = getIntent().getExtras().getInt("from");
		uid = getIntent().getExtras().getLong("uid");
		type = getIntent().getExtras().getInt("type");
		name = getIntent().getExtras().getString("name");
	}

	/**
	 * 顶部的title，实现返回功能
	 */
	private void setupActionBar() {
		// 只显示自定义标题栏
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, getResources()
				.getColor(R.color.b));
		titleView.tv_title.setText("位置设置");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new LocationCancelClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	/**
	 * 绑定监听
	 */
	private void setupView() {
		// The change listener is attached before setChecked below, so it also fires for the
		// initial selection.
		btn_next.setOnClickListener(new LocationTypeClickListener(this));
		rg_type.setOnCheckedChangeListener(new LocationTypeChangeListener(this));
		// from == 1 always starts on fixed. Otherwise the saved location type picks the option, 1
		// fixed, 2 follow, 3 close, and any other value leaves none checked.
		if (from == 1) {
			rb_fixed.setChecked(true);
		}
		else {
			switch (AppHelper.getLocType(this)) {
				case 1:
					rb_fixed.setChecked(true);
					break;
				case 2:
					rb_follow.setChecked(true);
					break;
				case 3:
					rb_close.setChecked(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * ACT_NOTCLOSE keeps this page open. Any other result closes it too, so a finished chain
	 * unwinds page by page.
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

	/**
	 * getData must run before setupView, which reads from, and bindViews must run before setupView
	 * touches the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_set_location);
		getData();
		setupActionBar();
		bindViews();
		setupView();
	}

	/**
	 * Back reports ACT_NOTCLOSE, so the previous page stays open instead of closing with this one.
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
