/*
 * Shows one post in detail: the header is filled from intent extras, while the body items, map
 * position and collect state come from an AroundInfoRequest keyed by iid. The collect, location
 * and contact buttons work only when the poster is not the logged-in user, and collect or contact
 * send guests to AuthActivity, whose result decides whether this screen stays open. onSuccess
 * appends the parsed items to list, which PublishAdapter shows under the header.
 */
package com.melviro.local.around;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melviro.local.BaseActivity;
import com.melviro.local.CardActivity;
import com.melviro.local.R;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.im.ChatActivity;
import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.model.LocatedContent;
import com.melviro.local.model.MessageItem;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.Logger;
import com.melviro.local.view.MyListView;
import com.melviro.local.view.TitleView;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;

import lib.common.image.BitmapHelper;
import app.net.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "围聊"资讯详情
 * 
 */
public class AroundDetailActivity extends BaseActivity implements
		View.OnClickListener, JsonCallback, ExceptionHandler {

	protected Button btn_collect;
	protected Button btn_contact;
	protected Button btn_loc;
	/**
	 * Poster's user id; compared with the logged-in UID to hide the action buttons on one's own
	 * post, and sent as oid to the card and as chatid to the chat.
	 */
	protected long chatid;
	protected View contentView;
	protected BitmapHelper finalBitmap;
	protected ImageView iv_head;
	protected ImageView iv_seondDiv;
	/**
	 * Set together with lon from a successful reply; both stay 0 until then.
	 */
	protected double lat;
	protected MyListView lv;
	protected double lon;
	/**
	 * Poster's user type from extras; 1 picks the my_head_2 default avatar and any other value
	 * my_head_1.
	 */
	protected int ut;
	public String title;
	protected TextView tv_none;
	protected TextView tv_time;
	protected TextView tv_title;
	protected long time;
	protected String thumb;
	protected String distance;
	protected String name;
	private TextView tv_name;
	protected TextView tv_distance;
	protected View v_header;
	public long iid;

	/**
	 * Shared with PublishAdapter; onSuccess appends to it and then notifies the adapter.
	 */
	public List<MessageItem> list = new ArrayList<MessageItem>();
	protected PublishAdapter adapter;
	protected TitleView titleView;
	/**
	 * Random index chosen once in getData and used for both bgArray and titleArray, so background
	 * and title bar match.
	 */
	protected int colorIndex;
	protected int[] bgArray;
	protected int[] titleArray;
	/**
	 * Latest info request; onSuccess reads its data, so it must be the request that called back.
	 */
	protected AroundInfoRequest session;

	@Override
	public void onException(Exception e) {
		// A network error only shows a toast; the list keeps whatever it held.
		ToastUtil.show(AroundDetailActivity.this, R.string.network_error);
	}

	@Override
	public void onFailure() {
		// onFailure is the entry point that starts loading; onCreate calls it last, and each call
		// builds a new request registered for both results.
		session = new AroundInfoRequest(this);
		session.setCallback(this);
		session.setSessionExceptionHandler(this);
		session.addParam("iid", String.valueOf(iid));
		session.execute();
	}

	@Override
	public void onSuccess() {
		LocatedContent lc = session.getSingleData();
		if (lc != null) {
			switch (lc.getStatus()) {
			case 0:
				try {
					// The location button is touched only on others' posts, since setupView
					// already hid it on one's own; a latitude of exactly 0 counts as no location
					// and hides it.
					if (chatid != AppHelper.getUID(AroundDetailActivity.this))
						btn_loc.setVisibility((lc.getLat() == 0) ? View.GONE
								: View.VISIBLE);
					btn_collect.setText(lc.isCollect() ? "已收藏" : "收藏");
					lat = lc.getLat();
					lon = lc.getLon();
					// Content is a JSON array of MessageItem; a parse error lands in the catch
					// below and shows the network-error toast instead of items.
					list.addAll(JSON.parseArray(lc.getContent(),
							MessageItem.class));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtil.show(AroundDetailActivity.this, R.string.network_error);
					Logger.logWarning("Json串有错误");
				}
				break;
			// Any non-zero status shows the reply's tip text; a null reply changes nothing.
			default:
				ToastUtil.show(AroundDetailActivity.this, lc.getTip());
				break;
			}
		}
	}
	
	// 初始化
	protected void findViews() {
		// Binds the list and empty-text views from the content layout, then the header views;
		// setupView needs all of them bound.
		initViews();
		bindHeaderViews();
	}

	protected void initViews() {
		lv = (MyListView) findViewById(R.id.lv_around_detail);
		tv_none = (TextView) findViewById(R.id.tv_around_detail);
	}

	protected void bindHeaderViews() {
		// The header is inflated without a parent and later added to the list by setupLV, so its
		// views are looked up on v_header rather than on the activity.
		v_header = LayoutInflater.from(AroundDetailActivity.this).inflate(
				R.layout.v_around_detail_header, null);
		iv_head = (ImageView) v_header.findViewById(R.id.iv_around_detail_head);
		iv_seondDiv = (ImageView) v_header
				.findViewById(R.id.iv_around_detail_div_second);
		tv_name = (TextView) v_header.findViewById(R.id.tv_around_detail_name);
		tv_title = (TextView) v_header
				.findViewById(R.id.tv_around_detail_title);
		tv_time = (TextView) v_header.findViewById(R.id.tv_around_detail_time);
		tv_distance = (TextView) v_header
				.findViewById(R.id.tv_around_detail_distance);
		btn_collect = (Button) v_header
				.findViewById(R.id.btn_around_detail_collect);
		btn_loc = (Button) v_header.findViewById(R.id.btn_around_detail_loc);
		btn_contact = (Button) v_header
				.findViewById(R.id.btn_around_detail_contact);
	}

	protected void getData() {
		// getExtras must be non-null here; missing strings arrive as null, which setupView handles
		// for thumb and distance, and missing numbers arrive as 0.
		ut = getIntent().getExtras().getInt("ut");
		iid = getIntent().getExtras().getLong("iid");
		title = getIntent().getExtras().getString("title");
		time = getIntent().getExtras().getLong("time");
		thumb = getIntent().getExtras().getString("thumb");
		distance = getIntent().getExtras().getString("distance");
		chatid = getIntent().getExtras().getLong("chatid");
		name = getIntent().getExtras().getString("name");

		colorIndex = AppHelper.getColorIndex();// 随机背景颜色
		// Both arrays come from style 0, not the current colour style, and are indexed by the same
		// colorIndex.
		bgArray = AppHelper.getBgArray(this, 0);
		titleArray = AppHelper.getTitleArray(this, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 74 marks the AuthActivity opened by collect or contact; any result other
		// than 73 closes this screen too, while 73 keeps it open.
		if (requestCode == 74) {
			if (resultCode != 73) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_around_detail_head:// 点击头像
			Intent intent = new Intent(AroundDetailActivity.this,
					CardActivity.class);
			intent.putExtra("name", name);
			// oid carries the poster's id, chatid, and ut passes the poster's type along.
			intent.putExtra("oid", chatid);
			intent.putExtra("thumb", thumb);
			intent.putExtra("ut", ut);
			startActivityForResult(intent, LoginActivity.ACT_LOGIN);
			break;
		case R.id.btn_around_detail_loc:// 查看位置
			Intent intent2 = new Intent(AroundDetailActivity.this,
					DisplayLocActivity.class);
			// These are the values set by onSuccess, so they are 0 before a successful load.
			intent2.putExtra("lat", lat);
			intent2.putExtra("lon", lon);
			intent2.putExtra("targetName", name);
			intent2.putExtra("addressName", "");
			startActivity(intent2);
			break;
		case R.id.btn_around_detail_collect:// 收藏
			if (AppHelper.isLoggedIn(AroundDetailActivity.this)) {
				(new CollectTask(AroundDetailActivity.this, iid,
						1, btn_collect)).onFailure();
			} else {
				// Guests go to AuthActivity with request code 74, which onActivityResult checks.
				startActivityForResult(new Intent(AroundDetailActivity.this,
						AuthActivity.class), 74);
				overridePendingTransition(R.anim.anim_top_in,
						R.anim.anim_top_out);
			}
			break;
		case R.id.btn_around_detail_contact:// 联系TA
			if (AppHelper.isLoggedIn(AroundDetailActivity.this)) {
				Intent intent3 = new Intent(AroundDetailActivity.this,
						ChatActivity.class);
				intent3.putExtra("chatid", chatid);
				intent3.putExtra("chatName", name);
				intent3.putExtra("ut", ut);
				startActivity(intent3);
			} else {
				startActivityForResult(new Intent(AroundDetailActivity.this,
						AuthActivity.class), 74);
				overridePendingTransition(R.anim.anim_top_in,
						R.anim.anim_top_out);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: getData sets colorIndex and bgArray before the background is coloured,
		// setupActionBar needs titleArray, findViews binds views before setupView uses them, and
		// setupView creates the adapter before onFailure starts the request whose onSuccess
		// notifies it.
		finalBitmap = BitmapHelper.getInstance(this);
		getData();
		contentView = LayoutInflater.from(AroundDetailActivity.this).inflate(
				R.layout.a_around_detail, null);
		contentView.setBackgroundColor(bgArray[colorIndex]);
		setContentView(contentView);
		setupActionBar();
		findViews();
		setupView();
		onFailure();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release: ACT_NOTCLOSE is set as the result before finishing and
		// the event is consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LoginActivity.ACT_NOTCLOSE);
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	protected void setupActionBar() {// 设置标题栏
		// The action bar shows only the custom TitleView, coloured from titleArray at the
		// background's colorIndex; its left button gets a FinishClickListener.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		titleView = new TitleView(AroundDetailActivity.this,
				titleArray[colorIndex]);
		titleView.tv_title.setText("信息");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new FinishClickListener(this));

		getSupportActionBar().setCustomView(titleView);
	}

	protected void setupLV() {
		// The header is added before the adapter is set, so it sits above the items drawn from
		// list.
		lv.addHeaderView(v_header);
		adapter = new PublishAdapter(AroundDetailActivity.this, list, lv);
		lv.setAdapter(adapter);
	}

	// 初始化设置
	protected void setupView() {
		// 头像
		if (thumb == null || thumb.trim().equals("")) {
			// A null or blank thumb falls back to a bundled avatar chosen by ut; otherwise
			// BitmapHelper loads thumb with ut.
			iv_head.setImageResource(ut == 1 ? R.drawable.my_head_2
					: R.drawable.my_head_1);
		} else {
			finalBitmap.displayAvatar(iv_head, thumb, ut);
		}
		iv_head.setOnClickListener(this);
		// 收藏、查看位置和联系TA
		if (chatid != AppHelper.getUID(AroundDetailActivity.this)) {
			btn_collect.setOnClickListener(this);
			btn_loc.setOnClickListener(this);
			btn_contact.setOnClickListener(this);
		} else {
			// On one's own post the three buttons and the second divider are hidden, so only the
			// avatar stays clickable.
			btn_collect.setVisibility(View.GONE);
			btn_loc.setVisibility(View.GONE);
			btn_contact.setVisibility(View.GONE);
			iv_seondDiv.setVisibility(View.GONE);
		}
		// 名字
		tv_name.setText(name);
		// 标题
		tv_title.setText(title);
		// 距离
		if (distance == null || distance.trim().equals("")
				|| distance.trim().equals("0")) {
			// Distance is checked after trimming, so null, blank, "0" and " 0 " all hide it.
			tv_distance.setVisibility(View.GONE);
		} else {
			tv_distance.setText("距离:" + distance);
		}
		// 时间
		tv_time.setText(DateUtil.getMonthDayTime(time * 1000));
		// The time above is multiplied by 1000 before formatting, so 1,000 becomes 1,000,000;
		// setupLV then adds the header and creates the adapter that onSuccess notifies.
		setupLV();
	}
}
