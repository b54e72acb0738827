/*
 * Shows an about screen. onCreate inflates the layout and installs a custom title bar with a back
 * button. It then fills the version label with "V" followed by the version name that AppHelper
 * returns.
 */
package com.melviro.local;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.TitleView;

public class AboutActivity extends BaseActivity {
	private TitleView titleView;
	private TextView tv_version;
	/**
	 * Builds a TitleView tinted with color R.color.b and makes it the action bar's custom view.
	 * The back button's listener receives this activity.
	 */
	private void setupActionBar() {
		// Without the custom-view display option the TitleView set below is not shown.
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.titleView = (new TitleView(this,
				this.getResources().getColor(R.color.b)));
		this.titleView.tv_title.setText("关于");
		this.titleView.ib_left.setVisibility(View.VISIBLE);
		this.titleView.ib_left.setOnClickListener(new AboutBackListener(this));
		this.getSupportActionBar().setCustomView(this.titleView);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.a_about);
		this.setupActionBar();
		tv_version = (TextView) this.findViewById(R.id.tv_about_version);
		tv_version.setText("V"+AppHelper.getAppVersionName(this));
	}
}
