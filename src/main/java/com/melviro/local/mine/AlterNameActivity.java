/*
 * Reuses the name-setting screen from SetNameActivity to rename an existing account. getData reads
 * the current name from the launching Intent, and setupView pre-fills the field with it and wires
 * the save, keyboard-hiding and text-watching listeners. Title and hint wording depend on
 * AppHelper.getType, with type 1 using the shop-name wording. The progress field is created by
 * SaveNameClickListener and dismissed by NameUpdateCallback.
 */
package com.melviro.local.mine;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;

import com.melviro.local.R;
import com.melviro.local.auth.SetNameActivity;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.TitleView;

public class AlterNameActivity extends SetNameActivity {
	private String name;
	ProgressDialog progress;

	@Override
	protected void getData() {
		// The Intent must carry extras; with none, getExtras() returns null and this line throws.
		name = getIntent().getExtras().getString("name");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes with the same bottom-slide animation that NameUpdateCallback uses after a
		// successful save.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_bottom_in,
					R.anim.anim_bottom_out);
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void setupActionBar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, getResources().getColor(
				R.color.b));
		titleView.tv_title.setText(AppHelper.getType(this) == 1 ? "设置店铺名称"
				: "设置昵称");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new AlterNameDoneListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	@Override
	protected void setupView() {
		et_name.setHint(AppHelper.getType(this) == 1 ? "请输入店铺名称"
				: "请输入昵称");
		et_name.setText(name);
		btn_next.setOnClickListener(new SaveNameClickListener(this));
		contentView.setOnClickListener(new HideKeyboardClickListener(this));
		et_name.addTextChangedListener(new NameTextWatcher(this));
	}
}
