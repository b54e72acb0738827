/*
 * Covers the user's own profile tab, another user's card and the settings, logged in as me with
 * type 1. Before each test, setUp writes a 600×460 JPEG and registers GalleryProvider, so every
 * gallery pick resolves to that file. pickAndCrop then acts as both the gallery and the crop app,
 * answering the two intents started for result in turn. mine opens the profile tab and settings
 * opens SettingActivity from it. Screens that the app starts for result are launched by hand with
 * AppRun.start, and their results are fed back with receiveResult.
 */
package com.melviro.local.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melviro.local.AboutActivity;
import com.melviro.local.AppRun;
import com.melviro.local.CardActivity;
import com.melviro.local.HomeActivity;
import com.melviro.local.OtherBriefActivity;
import com.melviro.local.R;
import com.melviro.local.SettingActivity;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.auth.SetLocationActivity;
import com.melviro.local.im.ChatActivity;
import com.melviro.local.im.GalleryProvider;
import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.location.LocationActivity;
import com.melviro.local.preference.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

/** The own profile, another user's card, and the settings, as a logged-in user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private long me;
	private Context app;

	@Before
	public void setUp() throws Exception {
		AppRun.newBackend();
		app = RuntimeEnvironment.getApplication();
		me = AppRun.seedUser("13200000001", "我", 1);
		AppRun.loggedIn(me, "我", 1, 3);
		File picture = new File(app.getCacheDir(), "picture.jpg");
		ImageIO.write(new BufferedImage(600, 460, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		GalleryProvider.picture = picture.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
	}


	HomeActivity mine() throws Exception {
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		AppRun.idle(1000);
		return home;
	}

	/** Picks a picture from the gallery through the view's dialog, and the crop app hands it back. */
	static void pickAndCrop(Activity activity, View view) throws Exception {
		// The click opens the picture-source dialog, and item 0 picks the gallery.
		view.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = AppRun.lastStartedForResult(activity);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		// The short idle lets the activity handle the pick and start the crop.
		AppRun.idle(100);
		ShadowActivity.IntentForResult crop = AppRun.lastStartedForResult(activity);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// When the crop's output is a file URI, the test writes a 600×600 JPEG there itself, as a
		// crop app would, creating the parent directories first; for other schemes it writes
		// nothing.
		Uri output = crop.intent.getParcelableExtra("output");
		if ("file".equals(output.getScheme())) {
			new File(output.getPath()).getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		}
		// The result carries no data, so the app has to read the cropped image from the output it
		// named.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The longer idle lets the upload and the profile change finish.
		AppRun.idle(1500);
	}

	@Test
	public void theBackgroundIsChanged() throws Exception {
		HomeActivity home = mine();
		View header = AppRun.fragment(home, MineFragment.class).getView();
		pickAndCrop(home, header.findViewById(R.id.iv_mine_bg));
		String bg = AppRun.backend().user(me).getString("bg");
		// The failure message shows the actual URL.
		assertTrue(bg, bg.startsWith(AppRun.backend().url() + "/files/"));
		assertEquals(bg, AppHelper.getBg(app));
		// Once a background is set, the camera icon and the tip are hidden.
		assertEquals(View.GONE, header.findViewById(R.id.iv_mine_camera).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.tv_mine_tip).getVisibility());
	}

	@Test
	public void theAvatarIsChanged() throws Exception {
		HomeActivity home = mine();
		pickAndCrop(home, AppRun.fragment(home, MineFragment.class).getView().findViewById(R.id.iv_mine_head));
		JSONObject user = AppRun.backend().user(me);
		assertTrue(user.getString("avatar").startsWith(AppRun.backend().url() + "/files/"));
		// Both the thumbnail and the avatar URLs stored by AppHelper must match the backend's user
		// record.
		assertEquals(user.getString("thumb"), AppHelper.getThumb(app));
		assertEquals(user.getString("avatar"), AppHelper.getAvatar(app));
	}

	/** A taken name blocks saving; a free one is stored and 我 shows it. */
	@Test
	public void theNameIsChanged() throws Exception {
		AppRun.seedUser("13200000002", "老字号", 1);
		HomeActivity home = mine();
		MineFragment mine = AppRun.fragment(home, MineFragment.class);
		mine.getView().findViewById(R.id.ll_mine_name).performClick();
		ShadowActivity.IntentForResult started = AppRun.lastStartedForResult(home);
		// AlterNameActivity is started by hand from the intent the tab started for result.
		AlterNameActivity alter = AppRun.start(started.intent);
		EditText name = (EditText) alter.findViewById(R.id.et_name_account);
		name.setText("老字号");
		AppRun.idle(500);
		alter.findViewById(R.id.btn_name).performClick();
		AppRun.idle(500);
		// The activity is still open, so the taken name blocked saving.
		assertFalse(alter.isFinishing());
		name.setText("新字号");
		AppRun.idle(500);
		alter.findViewById(R.id.btn_name).performClick();
		AppRun.idle(500);
		assertTrue(alter.isFinishing());
		assertEquals("新字号", AppRun.backend().user(me).getString("name"));
		// The test passes RESULT_CANCELED, and the tab still shows the new name afterwards.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("新字号", ((TextView) mine.getView().findViewById(R.id.tv_mine_name)).getText().toString());
	}

	/** Back leaves the brief unchanged; 完成 uploads the new image only and stores the intro. */
	@Test
	public void theBriefIsEdited() throws Exception {
		// The intro holds a text item of type 1 and an image item of type 2; the saved intro must
		// keep the old image's URL unchanged, showing that only new images are uploaded.
		String intro = "[{\"collect\":false,\"content\":\"老店\",\"type\":1},{\"collect\":false,\"content\":\"http://127.0.0.1:1/old.jpg\",\"type\":2}]";
		com.melviro.local.preference.PreferenceHelper.putString(app, "DATA", "intro", intro);
		HomeActivity home = mine();
		View header = AppRun.fragment(home, MineFragment.class).getView();
		header.findViewById(R.id.btn_mine_brief).performClick();
		// The same intent is started twice: once to check Back, and once to edit.
		Intent open = AppRun.nextIntent(home);
		BriefActivity brief = AppRun.start(open);
		assertEquals(2, brief.list.size());
		brief.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(brief.isFinishing());
		// Back leaves the stored intro exactly as it was written.
		assertEquals(intro, AppHelper.getBrief(app));

		brief = AppRun.start(open);
		pickAndCrop(brief, brief.findViewById(R.id.iv_publish_around_photo));
		// The picked image is added as a third item.
		assertEquals(3, brief.list.size());
		AppRun.title(brief).btn_right.performClick();
		AppRun.idle(1500);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		com.alibaba.fastjson.JSONArray saved = com.alibaba.fastjson.JSONArray.parseArray(AppRun.backend().user(me).getString("intro"));
		assertEquals(3, saved.size());
		assertEquals("http://127.0.0.1:1/old.jpg", saved.getJSONObject(1).getString("content"));
		assertTrue(saved.getJSONObject(2).getString("content").startsWith(AppRun.backend().url() + "/files/"));
		// Both sides are parsed and serialized again, so only content is compared, not formatting.
		assertEquals(saved.toJSONString(), com.alibaba.fastjson.JSONArray.parseArray(AppHelper.getBrief(app)).toJSONString());
	}

	@Test
	public void theCollectionsAreListedAndPaged() throws Exception {
		HomeActivity home = mine();
		AppRun.fragment(home, MineFragment.class).getView().findViewById(R.id.btn_mine_collect).performClick();
		CollectionActivity collections = AppRun.next(home);
		AppRun.idle(1000);
		assertEquals(collections.getString(R.string.empty_collect), ((TextView) collections.findViewById(R.id.tv_empty)).getText().toString());

		// Posts are made for another user through the backend's handlers directly, without the
		// app.
		long other = AppRun.seedUser("13200000003", "邻居", 2);
		for (int i = 0; i < 12; i++) {
			AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(other), "title", "好东西" + i, "content",
					"[{\"type\":1,\"content\":\"看看\"}]", "lat", "39.9", "lon", "116.4"));
		}
		// Two list pages, starting at lid 0 and lid 10, are merged to collect all 12 post ids; the
		// first page holds 10.
		JSONObject posts = AppRun.backend().answer("ilist.cgi", AppRun.params("uid", "0", "lat", "39.9", "lon", "116.4", "lid", "0"));
		JSONObject more = AppRun.backend().answer("ilist.cgi", AppRun.params("uid", "0", "lat", "39.9", "lon", "116.4", "lid", "10"));
		posts.getJSONArray("list").addAll(more.getJSONArray("list"));
		for (int i = 0; i < 12; i++) {
			// Each of the 12 posts is given to bool.cgi for me with type 1, and these are the rows
			// the collection list pages through.
			AppRun.backend().answer("bool.cgi", AppRun.params("uid", String.valueOf(me), "oid",
					posts.getJSONArray("list").getJSONObject(i).getString("iid"), "type", "1"));
		}
		com.handmark.pulltorefresh.library.PullToRefreshListView ptr =
				(com.handmark.pulltorefresh.library.PullToRefreshListView) collections.findViewById(R.id.ptr_around);
		// The refresh handlers are called directly; pulling down loads 10 rows, and pulling up
		// adds the remaining 2.
		collections.onPullDownToRefresh(ptr);
		AppRun.idle(1000);
		ListView list = ptr.getRefreshableView();
		assertEquals(10, AppRun.rows(list).getCount());
		collections.onPullUpToRefresh(ptr);
		AppRun.idle(1000);
		assertEquals(12, AppRun.rows(list).getCount());
		AppRun.tapRow(list, 0);
		assertEquals(AroundDetailActivity.class.getName(), AppRun.nextIntent(collections).getComponent().getClassName());
	}

	/** A business's card: posts, brief, location and contact. */
	@Test
	public void anotherUsersCardShowsTheirPostsBriefAndLocation() throws Exception {
		long shop = AppRun.seedUser("13200000004", "小店", 1);
		// Gives the shop a fixed point and an intro through alter.cgi, and one post through
		// pub.cgi.
		AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(shop), "locType", "1", "lat", "39.93", "lon", "116.43",
				"intro", "[{\"collect\":false,\"content\":\"欢迎光临\",\"type\":1}]"));
		AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(shop), "title", "开业", "content",
				"[{\"type\":1,\"content\":\"打折\"}]", "lat", "39.93", "lon", "116.43"));
		AppRun.fromStart();
		CardActivity card = AppRun.start(new Intent(app, CardActivity.class).putExtra("name", "小店").putExtra("oid", shop)
				.putExtra("ut", 1).putExtra("thumb", ""));
		AppRun.idle(1000);
		MineFragment fragment = AppRun.fragment(card, MineFragment.class);
		ListView list = AppRun.ptr(fragment, R.id.ptr_mine).getRefreshableView();
		assertEquals(1, AppRun.rows(list).getCount());
		View header = fragment.getView();
		header.findViewById(R.id.btn_mine_card_brief).performClick();
		OtherBriefActivity brief = AppRun.next(card);
		AppRun.idle(500);
		assertEquals("欢迎光临", brief.list.get(0).getContent());
		header.findViewById(R.id.btn_mine_card_location).performClick();
		Intent location = AppRun.nextIntent(card);
		assertEquals(DisplayLocActivity.class.getName(), location.getComponent().getClassName());
		// The location intent carries the shop's stored latitude.
		assertEquals(39.93, location.getDoubleExtra("lat", 0), 1e-9);
		header.findViewById(R.id.btn_mine_card_contact).performClick();
		assertEquals(ChatActivity.class.getName(), AppRun.nextIntent(card).getComponent().getClassName());
	}

	/** The contact button is hidden on one's own card, and opens the login when logged out. */
	@Test
	public void theContactButtonFollowsWhoIsLookingAtTheCard() throws Exception {
		long shop = AppRun.seedUser("13200000005", "别家", 1);
		AppRun.fromStart();
		CardActivity own = AppRun.start(new Intent(app, CardActivity.class).putExtra("name", "我").putExtra("oid", me).putExtra("ut", 1));
		AppRun.idle(500);
		// On the user's own card the contact button is gone.
		assertEquals(View.GONE, AppRun.fragment(own, MineFragment.class).getView().findViewById(R.id.btn_mine_card_contact).getVisibility());
		// Clearing the stored data logs the user out, so contact opens AuthActivity instead of a
		// chat.
		AppHelper.clearData(app);
		CardActivity card = AppRun.start(new Intent(app, CardActivity.class).putExtra("name", "别家").putExtra("oid", shop).putExtra("ut", 1));
		AppRun.idle(500);
		AppRun.fragment(card, MineFragment.class).getView().findViewById(R.id.btn_mine_card_contact).performClick();
		assertEquals(AuthActivity.class.getName(), AppRun.nextIntent(card).getComponent().getClassName());
	}

	/** The header holds the name and the buttons that the profile shows, whole: the own two on 我, the card's on a card. */
	@Test
	public void theHeaderShowsTheNameAndItsButtonsWhole() throws Exception {
		long shop = AppRun.seedUser("13200000006", "小店", 1);
		View mine = AppRun.fragment(mine(), MineFragment.class).getView();
		assertShownWhole(mine, R.id.tv_mine_name, R.id.ib_mine_edit, R.id.btn_mine_collect, R.id.btn_mine_brief);
		assertEquals(View.GONE, mine.findViewById(R.id.btn_mine_card_brief).getVisibility());
		CardActivity card = AppRun.start(new Intent(app, CardActivity.class).putExtra("name", "小店").putExtra("oid", shop).putExtra("ut", 1));
		AppRun.idle(500);
		View header = AppRun.fragment(card, MineFragment.class).getView();
		assertShownWhole(header, R.id.tv_mine_name, R.id.btn_mine_card_contact, R.id.btn_mine_card_brief, R.id.btn_mine_card_location);
		assertEquals(View.GONE, header.findViewById(R.id.btn_mine_collect).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.btn_mine_brief).getVisibility());
	}

	/** Each view is shown and ends within the list header that holds it. */
	static void assertShownWhole(View root, int... ids) {
		for (int id : ids) {
			View view = root.findViewById(id);
			// bottom starts at the view's height and adds the top of the view and of each ancestor
			// up to the ListView's child, giving where the view ends inside that header; for
			// example, height 40 at top 10 inside a layout at top 100 gives 150, which must be at
			// most the header's height.
			int bottom = view.getHeight();
			View at = view;
			// The walk needs a ListView ancestor; without one it ends in a failed cast or a null
			// parent and throws.
			for (; !(at.getParent() instanceof ListView); at = (View) at.getParent()) {
				bottom += at.getTop();
			}
			assertTrue(view.getResources().getResourceEntryName(id) + " ends at " + bottom + " of " + at.getHeight(),
					view.isShown() && view.getHeight() > 0 && bottom <= at.getHeight());
		}
	}

	SettingActivity settings(HomeActivity home) throws Exception {
		// The right button on home opens the settings.
		home.findViewById(R.id.btn_home_right).performClick();
		return AppRun.next(home);
	}

	/** Fixed sends locType 1 with the picked point; follow sends mode 2 and no point; the label follows. */
	@Test
	public void theLocationModeIsSetFromSettings() throws Exception {
		AppRun.setFix(39.95, 116.45);
		SettingActivity settings = settings(mine());
		// The location row is visible for this type-1 user.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_location).getVisibility());
		settings.findViewById(R.id.rl_setting_location).performClick();
		ShadowActivity.IntentForResult started = AppRun.lastStartedForResult(settings);
		SetLocationActivity setLocation = AppRun.start(started.intent);
		setLocation.findViewById(R.id.rb_set_location_fixed).performClick();
		setLocation.findViewById(R.id.btn_set_location_next).performClick();
		LocationActivity map = AppRun.next(setLocation);
		AppRun.idle(300);
		AppRun.title(map).btn_right.performClick();
		AppRun.idle(1500);
		JSONObject user = AppRun.backend().user(me);
		assertEquals(1, user.getIntValue("locType"));
		assertEquals(AppRun.LAT, user.getDoubleValue("lat"), 1e-9);
		assertEquals(1, AppHelper.getLocType(app));
		// Once the result is passed back, the label reads 固定位置.
		shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("固定位置", ((TextView) settings.findViewById(R.id.tv_setting_location_type)).getText().toString());

		// Resets the stored point to 0 so the follow check below can show that no point was sent.
		AppRun.backend().answer("alter.cgi", AppRun.params("uid", String.valueOf(me), "lat", "0", "lon", "0"));
		android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Clears the last known location of every provider, so follow mode has no point it could
		// send.
		for (String provider : locations.getAllProviders()) {
			shadowOf(locations).setLastKnownLocation(provider, null);
		}
		setLocation = AppRun.start(started.intent);
		setLocation.findViewById(R.id.rb_set_location_follow).performClick();
		setLocation.findViewById(R.id.btn_set_location_next).performClick();
		AppRun.idle(1500);
		assertEquals("位置设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(setLocation.isFinishing());
		user = AppRun.backend().user(me);
		assertEquals(2, user.getIntValue("locType"));
		// lat is still 0, so the follow mode sent the mode without a point.
		assertEquals(0, user.getDoubleValue("lat"), 1e-9);
		shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("跟随位置", ((TextView) settings.findViewById(R.id.tv_setting_location_type)).getText().toString());
	}

	/** The toggles and the colour style change their prefs; 关于 shows the version. */
	@Test
	public void soundVibrateStyleAndAbout() throws Exception {
		HomeActivity home = mine();
		SettingActivity settings = settings(home);
		// One click on each toggle leaves both sound and vibrate off.
		settings.findViewById(R.id.ib_setting_sound).performClick();
		settings.findViewById(R.id.ib_setting_vibe).performClick();
		assertFalse(AppHelper.getSound(app));
		assertFalse(AppHelper.getVibe(app));
		settings.findViewById(R.id.rb_setting_style_one).performClick();
		// The first style radio sets colour style 0.
		assertEquals(0, AppHelper.getCurrentColorStyle(app));
		settings.findViewById(R.id.rl_setting_about).performClick();
		AboutActivity about = AppRun.next(settings);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
	}

	/** Logout asks, tells the server, clears the user but keeps the location, stops push and opens the login. */
	@Test
	public void logoutClearsTheUserAndKeepsTheLocation() throws Exception {
		SettingActivity settings = settings(mine());
		settings.findViewById(R.id.rl_setting_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the logout.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = AppRun.nextIntent(settings);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(AppHelper.isLoggedIn(app));
		assertEquals(0, AppHelper.getUID(app));
		// The stored latitude still equals AppRun.LAT after logout.
		assertEquals(String.valueOf(AppRun.LAT), AppHelper.getLat(app));
		// Logout also stops JPush.
		assertTrue(JPushInterface.isPushStopped(app));
	}
}
