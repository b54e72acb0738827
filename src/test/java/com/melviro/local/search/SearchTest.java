/*
 * These tests drive the two search screens under Robolectric. Each test seeds the backend with
 * users and posts through AppRun, then starts Home. It opens a search screen by clicking the last
 * header row of a pull-to-refresh list, enters a key and presses the title's right button. It then
 * checks the result rows, the second page, the empty tip and the activity that a row tap starts.
 * setUp logs in a fresh user before every test, and the static helpers idle the app after each
 * action so the assertions read settled lists.
 */
package com.melviro.local.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melviro.local.AppRun;
import com.melviro.local.CardActivity;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.around.AroundFragment;
import com.melviro.local.business.BusinessFragment;
import com.melviro.local.view.FlowLayout;
import com.melviro.local.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching posts and businesses, from a tap on the list header of 周围 or 商户. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The logged-in user's uid, which the tag test uses as the author of its post.
	 */
	private long me;

	@Before
	public void setUp() throws Exception {
		AppRun.newBackend();
		// Seeded with type 2, while the shops in the tests below are seeded with type 1.
		me = AppRun.seedUser("13400000001", "我", 2);
		AppRun.loggedIn(me, "我", 2, 0);
	}

	/** Taps the list header of the fragment's list and returns the search screen that Home opens. */
	static <T extends SearchActivity> T open(HomeActivity home, android.support.v4.app.Fragment tab, int ptr) throws Exception {
		AppRun.idle(500);
		ListView list = AppRun.ptr(tab, ptr).getRefreshableView();
		// The adapter's first positions are the header rows, so position getHeaderViewsCount() - 1
		// builds the last header, whose click is the one that opens search.
		View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		header.performClick();
		// T is inferred from the caller's variable, so a wrong screen type fails there with a
		// ClassCastException.
		T search = AppRun.next(home);
		AppRun.idle(500);
		return search;
	}

	static void search(SearchActivity search, String key) throws Exception {
		TitleView title = AppRun.title(search);
		title.et_search.setText(key);
		title.btn_right.performClick();
		AppRun.idle(500);
	}

	static ListView results(SearchActivity search) {
		return search.resultList.getRefreshableView();
	}

	@Test
	public void postsAreFoundAndPagedAndBackReturns73() throws Exception {
		long shop = AppRun.seedUser("13400000002", "面包店", 1);
		// Twelve posts hold 出炉 in their content; the coffee post below holds no 出炉, so the counts
		// prove the key filters.
		for (int i = 0; i < 12; i++) {
			AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(shop), "title", "新鲜面包" + i, "content",
					"[{\"type\":1,\"content\":\"每天出炉\"}]", "lat", "39.91", "lon", "116.41"));
		}
		AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(shop), "title", "咖啡", "content",
				"[{\"type\":1,\"content\":\"现磨\"}]", "lat", "39.91", "lon", "116.41"));
		HomeActivity home = AppRun.fromStart();
		SearchInfoActivity search = open(home, AppRun.fragment(home, AroundFragment.class), R.id.ptr_around);
		TitleView title = AppRun.title(search);
		assertEquals(search.getString(R.string.hint_search_around), title.et_search.getHint().toString());

		search(search, "出炉");
		ListView list = results(search);
		// With 12 matches, the first page shows 10 rows and pulling up adds the remaining 2.
		assertEquals(10, AppRun.rows(list).getCount());
		search.onPullUpToRefresh(search.resultList);
		AppRun.idle(500);
		assertEquals(12, AppRun.rows(list).getCount());
		TextView last = (TextView) AppRun.rows(list).getView(11, null, list).findViewById(R.id.tv_around_msg);
		// Row 11 is post 0, the first one published, so results run newest first and each row
		// reads "@poster：title".
		assertEquals("@面包店：新鲜面包0", last.getText().toString());

		AppRun.tapRow(list, 0);
		assertEquals(AroundDetailActivity.class.getName(), AppRun.nextIntent(search).getComponent().getClassName());
		// No post holds this key, so the screen must show the around-specific empty tip.
		search(search, "没有的东西");
		assertEquals(View.VISIBLE, search.tv_empty.getVisibility());
		assertEquals(search.getString(R.string.empty_search_around), search.tv_empty.getText().toString());

		assertTrue(title.ib_left.getDrawable() != null);
		title.ib_left.performClick();
		// The back button finishes the screen with result code 73; Home then receives that code
		// and must stay open.
		assertEquals(73, shadowOf(search).getResultCode());
		assertTrue(search.isFinishing());
		shadowOf(home).receiveResult(new Intent(home, SearchInfoActivity.class), 73, null);
		assertFalse(home.isFinishing());
	}

	@Test
	public void businessesAreFoundAndOpenTheirCard() throws Exception {
		long shop = AppRun.seedUser("13400000003", "老王面馆", 1);
		// Gives each shop a location with locType 1 so that it can appear among businesses.
		AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(shop), "locType", "1", "lat", "39.92", "lon", "116.42"));
		long teahouse = AppRun.seedUser("13400000004", "李家茶馆", 1);
		AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(teahouse), "locType", "1", "lat", "39.93", "lon", "116.43"));
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AppRun.idle(2500);
		SearchBusinessActivity search = open(home, AppRun.fragment(home, BusinessFragment.class), R.id.ptr_business);
		TitleView title = AppRun.title(search);
		assertEquals(search.getString(R.string.hint_search_business), title.et_search.getHint().toString());
		// No request has been made yet, so the loading view must stay hidden.
		assertEquals(View.GONE, search.loadingView.getVisibility());
		search(search, "面馆");
		ListView list = results(search);
		// Only 老王面馆 contains 面馆; 李家茶馆 does not.
		assertEquals(1, AppRun.rows(list).getCount());
		// The next page is of the key searched, not of the box edited since.
		title.et_search.setText("馆");
		search.onPullUpToRefresh(search.resultList);
		AppRun.idle(500);
		// 馆 would match both shops, so a count of 2 here would mean the page request used the
		// edited text.
		assertEquals(1, AppRun.rows(list).getCount());
		AppRun.tapRow(list, 0);
		assertEquals(CardActivity.class.getName(), AppRun.nextIntent(search).getComponent().getClassName());
		search(search, "书店");
		assertEquals(search.getString(R.string.empty_search_business), search.tv_empty.getText().toString());
	}

	/** The tag chips are the keys searched most, and a tap on one searches it. */
	@Test
	public void theTagsFollowWhatWasSearched() throws Exception {
		// The logged-in user's post contains 咖啡, so searching that key yields exactly one row.
		AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(me), "title", "热咖啡", "content",
				"[{\"type\":1,\"content\":\"拿铁\"}]", "lat", "39.91", "lon", "116.41"));
		// The key 咖啡 is searched twice and 面包 once, each as a first-page request with lid 0.
		for (String key : new String[] { "面包", "咖啡", "咖啡" }) {
			AppRun.backend().answer("search.cgi", AppRun.params("uid", "0", "lat", "39.9", "lon", "116.4", "key", key, "lid", "0"));
		}
		HomeActivity home = AppRun.fromStart();
		SearchInfoActivity search = open(home, AppRun.fragment(home, AroundFragment.class), R.id.ptr_around);
		FlowLayout tags = (FlowLayout) search.findViewById(R.id.fl_search);
		// One chip per distinct key, ordered by count, so 咖啡 (2) comes before 面包 (1).
		assertEquals(2, tags.getChildCount());
		assertEquals("咖啡", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_search_tag)).getText().toString());
		assertEquals("面包", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_search_tag)).getText().toString());
		// Clicking the 咖啡 chip runs that search, and it finds the single 热咖啡 post.
		tags.getChildAt(0).performClick();
		AppRun.idle(500);
		assertEquals(1, AppRun.rows(results(search)).getCount());
	}
}
