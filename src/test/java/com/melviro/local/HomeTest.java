/*
 * Exercises HomeActivity for a user seeded and logged in before each test, against a fresh
 * backend. It checks that the title and right-hand button follow the tab, that extras choose the
 * tab and that logged-out actions route to AuthActivity. Each tab's fragment must list what the
 * backend or the local record store holds. Data is seeded before home is opened, because fragments
 * load on start, and the looper is idled after each action so replies arrive before the
 * assertions.
 */
package com.melviro.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.im.DaoSessionHolder;
import com.melviro.local.location.LocationReceiver;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home with its four tabs, reached from the start as a logged-in user, and background location. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private long uid;

	@Before
	public void setUp() throws Exception {
		// A new backend per test keeps one test's users and posts out of the next.
		AppRun.newBackend();
		uid = AppRun.seedUser("13600000001", "我", 2);
		AppRun.loggedIn(uid, "我", 2, 0);
	}

	/**
	 * Publishes through pub.cgi with a one-item content array whose text repeats the title, so
	 * rows can be matched by title alone.
	 */
	static void post(long uid, String title, double lat, double lon) throws Exception {
		AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(uid), "title", title, "content",
				"[{\"type\":1,\"content\":\"" + title + "\"}]", "lat", String.valueOf(lat), "lon", String.valueOf(lon)));
	}

	static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * Calls onKeyUp directly with a back key-up event, without dispatching a key-down first.
	 */
	static void back(Activity activity) {
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsChangeTheTitleAndBackTwiceExits() throws Exception {
		HomeActivity home = AppRun.fromStart();
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		assertEquals("周围", text(home, R.id.tv_home).getText().toString());
		assertEquals("发新信息", text(home, R.id.btn_home_right).getText().toString());
		// Taps the tab indicator view instead of calling setCurrentTab, so the tap must reach the
		// TabWidget and the ViewPager must follow to page 1.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home_content)).getCurrentItem());
		assertEquals("商户", text(home, R.id.tv_home).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.btn_home_right).getVisibility());
		((ViewPager) home.findViewById(R.id.vp_home_content)).setCurrentItem(3);
		// Paging the ViewPager to 3 must move the TabHost to tab 3 too, so tabs and pages stay in
		// step in both directions.
		assertEquals(3, tabs.getCurrentTab());
		assertEquals("设置", text(home, R.id.btn_home_right).getText().toString());
		// The first back only shows the toast and keeps the activity; the second back finishes it.
		back(home);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void extrasPickTheTab() throws Exception {
		// Started directly rather than from the launcher, so the extras reach HomeActivity
		// unchanged: index 2 selects the third tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("index", 2);
		intent.putExtra("chatid", 42L);
		HomeActivity home = AppRun.start(intent);
		assertEquals(2, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("联系", text(home, R.id.tv_home).getText().toString());
	}

	@Test
	public void loggedOutTheButtonsAndChatsOpenAuth() throws Exception {
		// Clearing the saved data logs the user out, so the start leads to LoginActivity; its left
		// title button then goes on to home without logging in.
		AppHelper.clearData(RuntimeEnvironment.getApplication());
		LoginActivity login = AppRun.fromStart();
		AppRun.title(login).ib_left.performClick();
		HomeActivity home = AppRun.next(login);
		home.findViewById(R.id.btn_home_right).performClick();
		assertEquals(AuthActivity.class.getName(), AppRun.nextIntent(home).getComponent().getClassName());
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		assertEquals(AuthActivity.class.getName(), AppRun.nextIntent(home).getComponent().getClassName());
	}

	/** Pull up appends the page after lid; pull down reloads the first; rows open the detail and the card. */
	@Test
	public void aroundListsPostsNearbyAndPages() throws Exception {
		// Twelve posts share one nearby position, which is more than one page of ten; the post at
		// 31.2, 121.5 must not appear in any count below.
		for (int i = 0; i < 12; i++) {
			post(uid, "帖子" + i, 39.91, 116.41);
		}
		post(uid, "远处", 31.2, 121.5);
		HomeActivity home = AppRun.fromStart();
		AppRun.idle(500);
		com.melviro.local.around.AroundFragment around = AppRun.fragment(home, com.melviro.local.around.AroundFragment.class);
		PullToRefreshListView ptr = AppRun.ptr(around, R.id.ptr_around);
		ListView list = ptr.getRefreshableView();
		// Paging trace: the first page shows 10 of the 12 nearby posts; a pull up appends the last
		// 2 for 12; a second pull up finds nothing more and stays at 12; a pull down reloads only
		// the first page, back to 10.
		assertEquals(10, AppRun.rows(list).getCount());
		around.onPullUpToRefresh(ptr);
		AppRun.idle(500);
		assertEquals(12, AppRun.rows(list).getCount());
		around.onPullUpToRefresh(ptr);
		AppRun.idle(500);
		assertEquals(12, AppRun.rows(list).getCount());
		around.onPullDownToRefresh(ptr);
		AppRun.idle(500);
		assertEquals(10, AppRun.rows(list).getCount());

		TextView first = (TextView) AppRun.rows(list).getView(0, null, list).findViewById(R.id.tv_around_msg);
		// The post published last heads the list, and its text is prefixed with @ and the author's
		// name.
		assertEquals("@我：帖子11", first.getText().toString());
		// The clickable span at the start of the text covers the author's name and opens
		// CardActivity; tapping the row instead opens the detail with that post's title.
		ClickableSpan[] spans = ((Spanned) first.getText()).getSpans(0, 1, ClickableSpan.class);
		spans[0].onClick(first);
		assertEquals(CardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		AppRun.tapRow(list, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(AroundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("帖子11", detail.getStringExtra("title"));
	}

	/** With nothing near, 99 on the first page shows the empty texts. */
	@Test
	public void nothingNearShowsTheEmptyTexts() throws Exception {
		// Nothing is seeded, so both lists receive empty first pages; the 2500 ms idle gives both
		// fragments time to load.
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AppRun.idle(2500);
		View around = AppRun.fragment(home, com.melviro.local.around.AroundFragment.class).getView();
		View business = AppRun.fragment(home, com.melviro.local.business.BusinessFragment.class).getView();
		assertEquals(home.getString(R.string.empty_around), ((TextView) around.findViewById(R.id.tv_empty)).getText().toString());
		assertEquals(home.getString(R.string.empty_business), ((TextView) business.findViewById(R.id.tv_empty)).getText().toString());
	}

	@Test
	public void businessesListsTheBusinessesNearby() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Each shop gets its own phone number and, through alter.cgi, locType 1 with a
			// position at 39.92, 116.42.
			long shop = AppRun.seedUser("1360000001" + i, "店" + i, 1);
			AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(shop), "locType", "1", "lat", "39.92", "lon", "116.42"));
		}
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AppRun.idle(2500);
		ListView list = AppRun.ptr(AppRun.fragment(home, com.melviro.local.business.BusinessFragment.class), R.id.ptr_business).getRefreshableView();
		assertEquals(2, AppRun.rows(list).getCount());
		View row = AppRun.rows(list).getView(0, null, list);
		// The shop seeded second is listed first.
		assertEquals("店1", ((TextView) row.findViewById(R.id.tv_business_title)).getText().toString());
	}

	/** The badge sums NOT_READ; a long press marks a conversation todo or deletes it. */
	@Test
	public void chatsListConversationsWithUnreadCounts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		RecordDao records = DaoSessionHolder.getInstance(uid, app).getRecordDao();
		// The unread counts 3 and 97 add up to 100, which the badge caps as 99+.
		records.insert(new Record(501L, 1, "甲", "", "你好", 1000, 3, 2, false));
		records.insert(new Record(502L, 2, "乙", "", "在吗", 2000, 97, 1, false));
		HomeActivity home = AppRun.fromStart();
		AppRun.idle(300);
		assertEquals("99+", home.tv_notRead.getText().toString());
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AppRun.idle(1500);
		Fragment chats = AppRun.fragment(home, com.melviro.local.im.RecordFragment.class);
		ListView list = (ListView) chats.getView().findViewById(R.id.lv_record);
		assertEquals(2, AppRun.rows(list).getCount());
		TextView count = (TextView) AppRun.rows(list).getView(1, null, list).findViewById(R.id.tv_record_notread);
		assertEquals("3", count.getText().toString());
		assertEquals(Gravity.CENTER, count.getGravity());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		AppRun.idle(300);
		assertTrue(records.load(501L).getTodo());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppRun.idle(300);
		assertEquals(1, AppRun.rows(list).getCount());
		assertEquals("97", home.tv_notRead.getText().toString());
	}

	@Test
	public void mineShowsTheOwnPostsAndProfile() throws Exception {
		post(uid, "我的一", 39.9, 116.4);
		// Another user's post sits between the two own posts, and the tab must still list only the
		// logged-in user's 2.
		post(AppRun.seedUser("13600000020", "别人", 2), "别人的", 39.9, 116.4);
		post(uid, "我的二", 39.9, 116.4);
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		AppRun.idle(1500);
		Fragment mine = AppRun.fragment(home, com.melviro.local.mine.MineFragment.class);
		ListView list = AppRun.ptr(mine, R.id.ptr_mine).getRefreshableView();
		assertEquals(2, AppRun.rows(list).getCount());
		assertEquals("我", ((TextView) mine.getView().findViewById(R.id.tv_mine_name)).getText().toString());
	}

	/** The alarm's fix is saved; follow mode (2) sends it with alter.cgi, fixed mode (1) does not. */
	@Test
	public void backgroundLocationUploadsOnlyInFollowMode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Mode 1 runs before mode 2, with latitudes 39.81 and 39.82, so the latitude the backend
		// keeps shows which run uploaded.
		int[] modes = { 1, 2 };
		for (int mode : modes) {
			PreferenceHelper.putInt(app, "DATA", "locType", mode);
			AppRun.setFix(39.8 + mode / 100.0, 116.3);
			// An explicit broadcast to LocationReceiver stands in for the alarm; in both modes the
			// new latitude must be saved locally.
			app.sendBroadcast(new Intent(app, LocationReceiver.class));
			AppRun.idle(1500);
			assertEquals(String.valueOf(39.8 + mode / 100.0), AppHelper.getLat(app));
		}
		JSONObject user = AppRun.backend().user(uid);
		// 39.82 comes from the mode 2 run; the mode 1 run saved 39.81 locally but never sent it.
		assertEquals(39.82, user.getDoubleValue("lat"), 1e-9);
		assertEquals(2, user.getIntValue("locType"));
		// Setting the backend latitude to 0 and broadcasting again in mode 1 must leave it at 0.
		AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(uid), "lat", "0"));
		PreferenceHelper.putInt(app, "DATA", "locType", 1);
		app.sendBroadcast(new Intent(app, LocationReceiver.class));
		AppRun.idle(1500);
		assertEquals(0, AppRun.backend().user(uid).getDoubleValue("lat"), 1e-9);
	}

	/** "WOW" redraws the rows in the colours of the chosen style. */
	@Test
	public void colourStyleRedrawsTheRows() throws Exception {
		post(uid, "彩色", 39.9, 116.4);
		HomeActivity home = AppRun.fromStart();
		AppRun.idle(500);
		ListView list = AppRun.ptr(AppRun.fragment(home, com.melviro.local.around.AroundFragment.class), R.id.ptr_around).getRefreshableView();
		// The rows start in style 4; writing color_index 0 and broadcasting WOW must recolour them
		// from style 0's palette.
		assertTrue(inStyle(home, list, 4));
		PreferenceHelper.putInt(home, "DATA", "color_index", 0);
		home.sendBroadcast(new Intent("WOW"));
		AppRun.idle(300);
		assertTrue(inStyle(home, list, 0));
	}

	/**
	 * Looks only at the first row's rl_around background, cast to ColorDrawable, and accepts any
	 * colour in the style's background array.
	 */
	private static boolean inStyle(Activity home, ListView list, int style) {
		View row = AppRun.rows(list).getView(0, null, list).findViewById(R.id.rl_around);
		int color = ((ColorDrawable) row.getBackground()).getColor();
		for (int each : AppHelper.getBgArray(home, style)) {
			if (each == color) {
				return true;
			}
		}
		return false;
	}
}
