/*
 * Reuses AroundDetailActivity's list screen to show another user's brief. getData reads oid, name
 * and colour data. onFailure sends a UserInfoRequest for oid with this activity as callback.
 * onSuccess parses the returned intro as a JSON array of MessageItem into the shared list that
 * PublishAdapter displays.
 */
package com.melviro.local;

import android.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.around.PublishAdapter;
import com.melviro.local.model.MessageItem;
import com.melviro.local.model.UserDetailResponse;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.MyListView;
import com.melviro.local.view.TitleView;

import app.net.util.ToastUtil;

public class OtherBriefActivity extends AroundDetailActivity {
	private String brief;
	private String name;
	private long oid;
	/**
	 * Created in onFailure. onSuccess reads its single data item, so it relies on onFailure having
	 * sent the request.
	 */
	private UserInfoRequest session;
	@Override
	public void onFailure(){
		this.session = new UserInfoRequest(this);
	    this.session.setCallback(this);
	    this.session.setSessionExceptionHandler(OtherBriefActivity.this);
	    this.session.addParam("oid",String.valueOf(this.oid));
	    this.session.execute();
	}
	@Override
	public void onSuccess(){
		UserDetailResponse response = (UserDetailResponse)this.session.getSingleData();
		if (response != null) {
			// Status 0 fills the list. Any other status shows the response's tip, and a null
			// response does nothing.
			switch (response.getStatus()) {
			default:
				ToastUtil.show(this, response.getTip());
				break;
			case 0:
				this.brief = response.getUser().getIntro();
				// A null or blank intro shows tv_none. Otherwise the intro must parse as a JSON
				// array whose elements map to MessageItem.
				if ((this.brief == null) || (this.brief.trim().equals(""))){
					this.tv_none.setVisibility(View.VISIBLE);
				} else {
					this.list.addAll(JSON.parseArray(this.brief, MessageItem.class));
					this.adapter.notifyDataSetChanged();
				}
				// This toast shows in both branches of status 0, including an empty intro.
				ToastUtil.show(this, "获取简介成功");
				break;
			}
		}
	}
	@Override
	protected void initViews(){
		this.tv_none = (TextView)this.findViewById(R.id.tv_around_detail);
	    this.lv = (MyListView)this.findViewById(R.id.lv_around_detail);
	}
	@Override
	protected void getData(){
		this.oid = this.getIntent().getExtras().getLong("oid");
	    this.name = this.getIntent().getExtras().getString("name");
	    // colorIndex and titleArray must be set here, before setupActionBar picks the title colour
	    // from them.
	    this.colorIndex = AppHelper.getColorIndex();
	    this.bgArray = AppHelper.getBgArray(this, 0);
	    this.titleArray = AppHelper.getTitleArray(this, 0);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result ACT_NOTCLOSE keeps the caller open.
			this.setResult(LoginActivity.ACT_NOTCLOSE);
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void setupActionBar() {
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The title colour is titleArray[colorIndex], so getData must have run first.
		this.titleView = new TitleView(this, this.titleArray[this.colorIndex]);
		this.titleView.tv_title.setText(this.name);
		this.titleView.ib_left.setVisibility(View.VISIBLE);
		this.titleView.ib_left
				.setOnClickListener(new OtherBriefBackListener(this));
		this.getSupportActionBar().setCustomView(this.titleView);
	}
	@Override
	protected void setupView(){
		// The adapter shares this.list, so entries added in onSuccess appear after
		// notifyDataSetChanged.
		this.adapter = new PublishAdapter(this,this.list,this.lv);
		this.lv.setAdapter(this.adapter);
	}
}
