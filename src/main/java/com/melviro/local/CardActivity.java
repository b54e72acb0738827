package com.melviro.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melviro.local.mine.MineFragment;
import com.melviro.local.view.TitleView;

public class CardActivity extends BaseActivity {
	private TitleView titleView;
	private String name;
	private void getData(){
		// Throws if the intent has no extras, so callers must always pass "name".
		this.name = this.getIntent().getExtras().getString("name");
	}
	private void setupActionBar(){
		this.getSupportActionBar().setDisplayOptions(16);
	    this.titleView = new TitleView(this,this.getResources().getColor(R.color.b));
	    this.titleView.tv_title.setText(name);
	    this.titleView.ib_left.setVisibility(0);
	    this.titleView.ib_left.setOnClickListener(new CardBackListener(this));
	    this.getSupportActionBar().setCustomView(this.titleView);
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {
		super.onActivityResult(requestCode, resultCode, paramIntent);
		// For request 74, any result except 73 closes this screen as well. onKeyUp sends 73 when
		// back is pressed.
		if (requestCode == 74 && resultCode != 73) {
			this.finish();
		}
	}
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		this.setContentView(R.layout.a_card);
		// Must run before setupActionBar, which uses name as the title.
		this.getData();
		this.setupActionBar();
		MineFragment mineFragment = new MineFragment();
		// The fragment receives this activity's extras unchanged as its arguments.
		mineFragment .setArguments(this.getIntent().getExtras());
		this.getSupportFragmentManager().beginTransaction().add(R.id.fl_card,mineFragment).commit();
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bool;
		if (4 == keyCode) {
			// Result 73 tells the caller that back was pressed, so the caller stays open instead
			// of finishing.
			this.setResult(73);
			this.finish();
			bool = true;
		} else {
			bool = super.onKeyUp(keyCode, event);
		}
		return bool;
	}
}
