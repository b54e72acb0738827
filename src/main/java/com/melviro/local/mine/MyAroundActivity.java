/*
 * Shows one of the user's own posts, reusing AroundDetailActivity with a header that holds resend,
 * edit and delete buttons. onSuccess parses the loaded content JSON into MessageItem rows for
 * PublishAdapter and records the post's coordinates. The button listeners read iid, title and list
 * straight from this instance.
 */
package com.melviro.local.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.melviro.local.R;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.around.PublishAdapter;
import com.melviro.local.model.LocatedContent;
import com.melviro.local.model.MessageItem;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.Logger;
import com.melviro.local.view.MyListView;
import com.melviro.local.view.TitleView;

public class MyAroundActivity extends AroundDetailActivity {
	/**
	 * Set to this in onCreate; AlterAroundClickListener uses it to start the edit screen and
	 * finish this one.
	 */
	Activity activity;
	private Button btn_alter;
	private Button btn_delete;
	private Button btn_resend;

	@Override
	public void onSuccess() {
		LocatedContent data = session.getSingleData();
		if (data != null)
			switch (data.getStatus()) {
			case 0:
				// lat and lon are set before parsing, so they are kept even when the content JSON
				// fails to parse. In that case no rows are added and only a toast and a log
				// warning are produced.
				try {
					lat = data.getLat();
					lon = data.getLon();

					list.addAll(JSON.parseArray(data.getContent(),
							MessageItem.class));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtil.show(this,
							"网络异常");
					Logger.logWarning("Json串有错误");
				}
				break;
			// A non-zero status shows the server's tip and adds no rows.
			default:
				ToastUtil.show(this, data.getTip());
			}
	}

	@Override
	protected void bindHeaderViews() {
		lv = (MyListView) findViewById(R.id.lv_around_detail);
		v_header = LayoutInflater.from(this).inflate(
				R.layout.v_mybrief_header, null);
		btn_resend = ((Button) v_header
				.findViewById(R.id.btn_around_detail_resend));
		btn_alter = ((Button) v_header
				.findViewById(R.id.btn_around_detail_alter));
		btn_delete = ((Button) v_header
				.findViewById(R.id.btn_around_detail_delete));
		tv_title = (TextView) v_header.findViewById(R.id.tv_around_detail_title);
		tv_time = (TextView) v_header.findViewById(R.id.tv_around_detail_time);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
	}

	@Override
	protected void setupActionBar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, titleArray[colorIndex]);
		titleView.tv_title.setText(name);
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new BackClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	@Override
	protected void setupView() {
		tv_title.setText(title);
		// time is multiplied by 1000 to turn seconds into milliseconds, and the 1000L literal
		// makes the product a long; for example, 1,400,000,000 becomes 1,400,000,000,000.
		tv_time.setText(DateUtil.getMonthDayTime(1000L * time));
		lv.addHeaderView(v_header);
		adapter = new PublishAdapter(this, list, lv);
		lv.setAdapter(adapter);
		btn_resend.setOnClickListener(new ResendClickListener(this));
		btn_alter.setOnClickListener(new AlterAroundClickListener(this));
		btn_delete.setOnClickListener(new DeleteAroundClickListener(this));
	}
}
