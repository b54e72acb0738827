/*
 * Main screen with four tabs (around, business, chat, mine). A TabPagerAdapter links the TabHost
 * to the ViewPager, and both page swipes and tab taps call updateTitle to set the title and the
 * right-hand button. onCreate reads the starting tab and a chat id, builds the tabs, starts push
 * only when logged in, registers the unread receiver and sends it a first broadcast, and then
 * schedules the repeating location alarm. onNewIntent selects the tab again and clears that chat's
 * notification. Back must be pressed twice within BACK_LIMIT to exit.
 */
package com.melviro.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.melviro.local.around.AroundFragment;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.business.BusinessFragment;
import com.melviro.local.im.RecordFragment;
import com.melviro.local.location.LocationReceiver;
import com.melviro.local.mine.MineFragment;
import com.melviro.local.preference.AppHelper;

import common.lib.adapter.TabPagerAdapter;
import app.net.util.ToastUtil;

public class HomeActivity extends OriActivity implements OnPageChangeListener,
		OnTabChangeListener {
	/**
	 * Result code that, together with request code 0, makes the around tab reload its first page.
	 */
	public static final int AROUND_PUBLISH = 56;
	/**
	 * Largest gap in ms between two back presses that still closes the screen.
	 */
	private static final long BACK_LIMIT = 2000L;
	public static final int SETTING_LOGOUT = 97;
	/**
	 * Titles indexed by page position in updateTitle. The order must match the order in which
	 * setupView adds the tabs.
	 */
	private static final String[] titleArray = { "周围", "商户", "联系", "我" };
	private TabPagerAdapter adapter;
	private Button btn_title;
	private View businessTab;
	/**
	 * Id of the chat whose notification is cancelled. It is passed to cancelNotification as its
	 * decimal string.
	 */
	private long chatId;
	private View chatTab;
	private View contentView;
	private ImageButton ib_title;
	/**
	 * Tab to select. It stays 0, the first tab, when the intent has no extras or no "index" key.
	 */
	private int index;
	private ImageView iv_business;
	private ImageView iv_chat;
	private ImageView iv_mine;
	private ImageView iv_msg;
	/**
	 * Starts at 0, so the first back press is always more than BACK_LIMIT later and only shows the
	 * toast.
	 */
	private long lastBackTimeMillis;

	private LinearLayout ll_home;
	private LocationManagerProxy locationManagerProxy;
	private View mineTab;
	private View msgTab;
	/**
	 * Offset last passed to slideHome. Request 34 in onActivityResult animates the layout back
	 * from -scrollY to 0.
	 */
	private int scrollY;
	private TabHost tabHost;
	private RelativeLayout title;
	private TextView tv_business;
	private TextView tv_chat;
	private TextView tv_mine;
	private TextView tv_msg;
	TextView tv_notRead;
	private TextView tv_title;
	private ViewPager vp;
	/**
	 * Registered in onCreate for action "HAHA" and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new HomeUnreadReceiver(this);

	/**
	 * position must be 0 to 3. Tab 0 gets a publish button, tab 3 a settings button, and tabs 1
	 * and 2 hide the button.
	 */
	private void updateTitle(int position) {
		this.tv_title.setText(this.titleArray[position]);
		switch (position) {
		default:
			this.btn_title.setVisibility(View.GONE);
			break;
		case 0:
			this.btn_title.setVisibility(View.VISIBLE);
			this.btn_title.setText("发新信息");
			// A new listener is created on each selection and replaces the previous one.
			this.btn_title.setOnClickListener(new HomePublishListener(this));
			break;
		case 3:
			this.btn_title.setVisibility(View.VISIBLE);
			this.btn_title.setText("设置");
			this.btn_title.setOnClickListener(new HomeSettingListener(this));
			break;
		}
	}

	private void checkLocationUpdate() {
		// The toast appears only when AppHelper reports location type 2.
		if (AppHelper.getLocType(this) == 2) {
			ToastUtil.show(this, "您的位置已更新");
		}
	}

	private void findViews() {
		this.tabHost = ((TabHost) findViewById(android.R.id.tabhost));
		this.vp = ((ViewPager) findViewById(R.id.vp_home_content));
		this.ll_home = ((LinearLayout) findViewById(R.id.ll_home));
		this.title = ((RelativeLayout) findViewById(R.id.rl_home));
		// These three views are searched inside the rl_home title layout, not the whole window.
		this.tv_title = ((TextView) this.title.findViewById(R.id.tv_home));
		this.ib_title = ((ImageButton) this.title.findViewById(R.id.ib_home_left));
		this.btn_title = ((Button) this.title.findViewById(R.id.btn_home_right));
	}

	private void getData() {
		if (getIntent().getExtras() != null) {
			// When extras exist but a key is absent, getInt and getLong return 0.
			this.index = getIntent().getExtras().getInt("index");
			this.chatId = getIntent().getExtras().getLong("chatid");
		}
	}

	private void setupAlarm() {
		AlarmManager alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
		Intent intent = new Intent(getApplicationContext(), LocationReceiver.class);
		// The ELAPSED_REALTIME_WAKEUP alarm counts from boot. A trigger of 300000 has usually
		// passed, so the first broadcast goes out at once and then repeats every 300000 ms (5
		// minutes). It uses the same request code and intent as in OriActivity, so onStop there
		// cancels this alarm.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 300000L, 300000L,
				PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private void setupView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The same tab layout is inflated once per tab, and each copy then gets its own text and
		// icon.
		this.msgTab = inflater.inflate(R.layout.v_home_tab, null);
		this.businessTab = inflater.inflate(R.layout.v_home_tab,
				null);
		this.chatTab = inflater.inflate(R.layout.v_home_tab, null);
		this.mineTab = inflater.inflate(R.layout.v_home_tab, null);
		this.tv_notRead = (TextView) this.chatTab.findViewById(R.id.tv_home_notread);
		this.tv_msg = (TextView) this.msgTab.findViewById(R.id.tv_home_tab);
		this.tv_business = (TextView) this.businessTab.findViewById(R.id.tv_home_tab);
		this.tv_chat = (TextView) this.chatTab.findViewById(R.id.tv_home_tab);
		this.tv_mine = (TextView) this.mineTab.findViewById(R.id.tv_home_tab);
		this.iv_msg = (ImageView) this.msgTab.findViewById(R.id.iv_home_tab);
		this.iv_business = (ImageView) this.businessTab.findViewById(R.id.iv_home_tab);
		this.iv_chat = (ImageView) this.chatTab.findViewById(R.id.iv_home_tab);
		this.iv_mine = (ImageView) this.mineTab.findViewById(R.id.iv_home_tab);
		this.tv_msg.setText("周围");
		this.tv_business.setText("商户");
		this.tv_chat.setText("联系");
		this.tv_mine.setText("我");
		this.iv_msg.setImageResource(R.drawable.s_msg);
		this.iv_business.setImageResource(R.drawable.s_business);
		this.iv_chat.setImageResource(R.drawable.s_chat);
		this.iv_mine.setImageResource(R.drawable.s_mine);
		// setup() must run before tabs are added, because this TabHost was found by id rather than
		// obtained from a TabActivity.
		this.tabHost.setup();
		// A limit of 4 with four pages keeps every page alive while another one is shown.
		this.vp.setOffscreenPageLimit(4);
		// This activity receives page and tab changes through the adapter's custom listeners,
		// which lead to updateTitle.
		this.adapter = new TabPagerAdapter(this, this.tabHost, this.vp);
		this.adapter.setCustomPageChangeListener(this);
		this.adapter.setCustomTabChangeListener(this);
		this.adapter.addTab(this.tabHost.newTabSpec("msg").setIndicator(this.msgTab),
				AroundFragment.class, null);
		this.adapter.addTab(this.tabHost.newTabSpec("business").setIndicator(
				this.businessTab), BusinessFragment.class, null);
		this.adapter.addTab(this.tabHost.newTabSpec("chat").setIndicator(
				this.chatTab), RecordFragment.class, null);
		this.adapter.addTab(this.tabHost.newTabSpec("mine").setIndicator(this.mineTab),
		MineFragment.class, null);
		// The tab is selected only after all four tabs exist.
		this.tabHost.setCurrentTab(this.index);
		// With no "chatid" extra, this cancels the notification keyed "0".
		AppHelper.cancelNotification(this, String.valueOf(this.chatId));
	}

	/**
	 * Moves ll_home up by scrollY pixels over 200 ms and keeps it there through fillAfter. The
	 * offset is stored so that request 34 can slide it back. The animation listener receives
	 * animType.
	 */
	public void slideHome(int scrollY, int animType) {
		this.scrollY = scrollY;
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-scrollY);
		animation.setDuration(200L);
		animation.setFillAfter(true);
		animation.setAnimationListener(new SearchAnimationListener(this,
				animType));
		this.ll_home.startAnimation(animation);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 34 slides the layout down over 500 ms from the saved offset to its resting
		// place.
		if (requestCode == 34){
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
					-this.scrollY, 0.0F);
			animation.setDuration(500L);
			animation.setFillAfter(true);
			this.ll_home.startAnimation(animation);
			// Any result other than ACT_NOTCLOSE closes home too.
			if(resultCode != LoginActivity.ACT_NOTCLOSE){
				this.finish();
			}
		}
		if(requestCode == 0 && resultCode == AROUND_PUBLISH){
			((AroundFragment)this.adapter.getItem(0)).loadFirstPage();
		}
		// For request ACT_LOGIN, any result other than ACT_NOTCLOSE closes home as well.
		if(requestCode == LoginActivity.ACT_LOGIN && resultCode != LoginActivity.ACT_NOTCLOSE){
			this.finish();
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.contentView = LayoutInflater.from(this).inflate(R.layout.a_home,
				null);
		this.setContentView(this.contentView);
		// getData sets index before setupView selects the tab, and findViews must come before
		// setupView, which uses tabHost and vp.
		this.getData();
		this.findViews();
		this.setupView();
		if (AppHelper.isLoggedIn(this)) {
		    JPushInterface.setDebugMode(false);
		    JPushInterface.init(this);
		    if (JPushInterface.isPushStopped(this))
		      JPushInterface.resumePush(this);
		}
		this.registerReceiver(this.receiver,new IntentFilter("HAHA"));
		// Broadcasts the action just registered, so the receiver runs once at startup.
		this.sendBroadcast(new Intent("HAHA"));
		this.setupAlarm();
		this.checkLocationUpdate();
	}

	protected void onDestroy() {
		this.unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: a press at time T only toasts and records T. A second press at T+1500 finds
			// 1500 is not above 2000 and finishes. A second press at T+2500 toasts again and
			// records the new time.
			if (currentTimeMillis - this.lastBackTimeMillis > BACK_LIMIT) {
				this.lastBackTimeMillis = currentTimeMillis;
				ToastUtil.show(this, "再按一次退出");
			} else {
				this.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without extras, the previous index and chatId are kept and applied again.
		if (intent.getExtras() != null) {
			this.index = intent.getExtras().getInt("index");
			this.chatId = intent.getExtras().getLong("chatid");
		}
		this.tabHost.setCurrentTab(this.index);
		AppHelper.cancelNotification(this, String.valueOf(this.chatId));
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Page swipes arrive here with the new position.
		updateTitle(position);
	}

	public void onTabChanged(String tabId) {
		// Tab taps arrive here, so the title stays in step whichever way the tab changes.
		updateTitle(this.tabHost.getCurrentTab());
	}
}
