/*
 * Hosts a MineFragment under a custom title that shows the "name" extra from the launching intent,
 * and passes the same extras to the fragment as its arguments. Pressing back returns ACT_NOTCLOSE
 * to the caller. A login started with ACT_LOGIN closes this screen unless it returns ACT_NOTCLOSE.
 */
package com.melviro.local;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melviro.local.auth.LoginActivity;
import com.melviro.local.mine.MineFragment;
import com.melviro.local.view.TitleView;

public class CardActivity extends BaseActivity {
	private TitleView titleView;
	private String name;
	/**
	 * Throws if the intent carries no extras, because getExtras() is dereferenced directly.
	 */
	private void getData(){
		this.name = this.getIntent().getExtras().getString("name");
	}
	private void setupActionBar(){
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    this.titleView = new TitleView(this,this.getResources().getColor(R.color.b));
	    this.titleView.tv_title.setText(name);
	    this.titleView.ib_left.setVisibility(View.VISIBLE);
	    this.titleView.ib_left.setOnClickListener(new CardBackListener(this));
	    this.getSupportActionBar().setCustomView(this.titleView);
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request ACT_LOGIN, any result except ACT_NOTCLOSE closes this screen as well.
		// onKeyUp sends ACT_NOTCLOSE when back is pressed.
		if (requestCode == LoginActivity.ACT_LOGIN && resultCode != LoginActivity.ACT_NOTCLOSE) {
			this.finish();
		}
	}
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		this.setContentView(R.layout.a_card);
		// getData must run before setupActionBar, because the title text is read from name.
		this.getData();
		this.setupActionBar();
		MineFragment mineFragment = new MineFragment();
		// The fragment gets every extra this activity received, including name.
		mineFragment.setArguments(this.getIntent().getExtras());
		this.getSupportFragmentManager().beginTransaction().add(R.id.fl_card,mineFragment).commit();
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result ACT_NOTCLOSE tells the caller that back was pressed, so the caller stays open
			// instead of finishing.
			this.setResult(LoginActivity.ACT_NOTCLOSE);
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
