/*
 * Drives the post screens against a fresh backend with two seeded users: the logged-in one and a
 * neighbour. It covers the detail opened from the around list, collecting and its login gate, and
 * publishing text and image items through the gallery and crop round trip. It also covers the
 * draft kept on back, and resending, editing and deleting one's own post. Outside apps are played
 * by handing results to the intents started for result, and the backend's answer calls read state
 * back to check what the screens sent.
 */
package com.melviro.local.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melviro.local.AppRun;
import com.melviro.local.CardActivity;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.im.ChatActivity;
import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.mine.MineFragment;
import com.melviro.local.mine.MyAroundActivity;
import com.melviro.local.preference.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** Posts: the detail, collecting, publishing, and resending, deleting and editing one's own. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

	private long me;
	private long other;

	@Before
	public void setUp() throws Exception {
		AppRun.newBackend();
		me = AppRun.seedUser("13500000001", "我", 2);
		other = AppRun.seedUser("13500000002", "邻居", 1);
		AppRun.loggedIn(me, "我", 2, 0);
	}

	/**
	 * Publishes at 39.91, 116.41 with the content JSON passed as given, so tests can mix type 1
	 * items holding text and type 2 items holding an image URL.
	 */
	static void publish(long uid, String title, String content) throws Exception {
		AppRun.backend().answer("pub.cgi", AppRun.params("uid", String.valueOf(uid), "title", title, "content", content,
				"lat", "39.91", "lon", "116.41"));
	}

	/** Opens the first row of 周围 and returns the detail screen. */
	static AroundDetailActivity firstDetail(HomeActivity home) throws Exception {
		// Idles first so the around list has loaded before row 0 is tapped, and again afterwards
		// so the detail's own request has been answered.
		AppRun.idle(500);
		ListView list = AppRun.ptr(AppRun.fragment(home, AroundFragment.class), R.id.ptr_around).getRefreshableView();
		AppRun.tapRow(list, 0);
		AroundDetailActivity detail = AppRun.next(home);
		AppRun.idle(500);
		return detail;
	}


	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Hands the started activity's result back, as the outside app (gallery, crop) does. */
	static Intent answer(Activity activity, int result, Intent data) {
		// Only the most recent start-for-result is answered, so a call must follow the step that
		// launched the outside app; the returned intent lets the caller check what was asked.
		ShadowActivity.IntentForResult started = AppRun.lastStartedForResult(activity);
		shadowOf(activity).receiveResult(started.intent, result, data);
		return started.intent;
	}

	/** Adds an image as the gallery and the crop app would: a picked picture, cropped into the asked file. */
	static void addImage(PublishAroundActivity publish) throws Exception {
		publish.findViewById(R.id.iv_publish_around_photo).performClick();
		// Dialog item 0 chooses the gallery; the pick intent must target the external images URI,
		// and the reply carries one picked image.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = answer(publish, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		AppRun.idle(100);
		ShadowActivity.IntentForResult crop = AppRun.lastStartedForResult(publish);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop intent names its target file in the output extra; a 600 by 600 JPEG is written
		// there, after creating its folder, before RESULT_OK is returned with no data.
		Uri output = crop.intent.getParcelableExtra("output");
		File file = new File(output.getPath());
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, null);
		AppRun.idle(100);
	}

	/** Adds a text item as a user types it. */
	static void addText(PublishAroundActivity publish, String text) throws Exception {
		publish.findViewById(R.id.iv_publish_around_text).performClick();
		AppRun.idle(200);
		// Types into the edit text the adapter currently uses; finishEditing then turns that text
		// into a list item.
		publish.adapter.getUsingEt().setText(text);
		publish.finishEditing();
	}

	@Test
	public void theDetailShowsThePostAndItsButtonsWork() throws Exception {
		publish(other, "邻居的帖子", "[{\"type\":1,\"content\":\"第一段\"},{\"type\":2,\"content\":\"http://127.0.0.1:1/x.jpg\"}]");
		AroundDetailActivity detail = firstDetail(AppRun.fromStart());
		assertEquals("邻居", text(detail, R.id.tv_around_detail_name));
		assertEquals("邻居的帖子", text(detail, R.id.tv_around_detail_title));
		// The detail lists both content items in their order, the text before the image URL.
		assertEquals(2, detail.list.size());
		assertEquals("第一段", detail.list.get(0).getContent());

		Button collect = (Button) detail.findViewById(R.id.btn_around_detail_collect);
		// Collect toggles with each reply from the backend: one tap makes the button read
		// collected, a second tap turns it back.
		collect.performClick();
		AppRun.idle(500);
		assertEquals("已收藏", collect.getText().toString());
		collect.performClick();
		AppRun.idle(500);
		assertEquals("收藏", collect.getText().toString());

		detail.findViewById(R.id.btn_around_detail_loc).performClick();
		DisplayLocActivity map = AppRun.next(detail);
		AppRun.idle(300);
		// The map screen shows the poster's name with the post's 39.91, 116.41 written to four
		// decimals.
		assertTrue(AppRun.texts(map), AppRun.texts(map).contains("邻居 | 北纬39.9100°，东经116.4100°"));
		detail.findViewById(R.id.btn_around_detail_contact).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.iv_around_detail_head).performClick();
		assertEquals(CardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onOnesOwnPostTheButtonsAreHidden() throws Exception {
		publish(me, "我的帖子", "[{\"type\":1,\"content\":\"正文\"}]");
		AroundDetailActivity detail = firstDetail(AppRun.fromStart());
		for (int id : new int[] { R.id.btn_around_detail_collect, R.id.btn_around_detail_loc, R.id.btn_around_detail_contact }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
	}

	@Test
	public void loggedOutCollectOpensAuth() throws Exception {
		publish(other, "帖子", "[{\"type\":1,\"content\":\"正文\"}]");
		// Logged out after seeding, the user reaches home from login through the left title
		// button, so collect must start AuthActivity instead.
		AppHelper.clearData(RuntimeEnvironment.getApplication());
		LoginActivity login = AppRun.fromStart();
		AppRun.title(login).ib_left.performClick();
		AroundDetailActivity detail = firstDetail(AppRun.next(login));
		detail.findViewById(R.id.btn_around_detail_collect).performClick();
		assertEquals(AuthActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewPostWithTextAndImageIsPublished() throws Exception {
		HomeActivity home = AppRun.fromStart();
		home.findViewById(R.id.btn_home_right).performClick();
		PublishAroundActivity publish = AppRun.next(home);
		((TextView) publish.findViewById(R.id.et_publish_header_txt)).setText("新帖子");
		addText(publish, "一段文字");
		addImage(publish);
		// One text item plus one image item make two entries.
		assertEquals(2, publish.list.size());
		AppRun.title(publish).btn_right.performClick();
		AppRun.idle(1500);
		assertEquals(publish.getString(R.string.pub_around_success), ShadowToast.getTextOfLatestToast());
		// Publishing ends with result code 56 and finishes the screen; passing the same 56 to home
		// makes the around list reload with the new post first.
		assertEquals(56, shadowOf(publish).getResultCode());
		assertTrue(publish.isFinishing());

		shadowOf(home).receiveResult(new Intent(home, PublishAroundActivity.class), 56, null);
		AppRun.idle(500);
		ListView list = AppRun.ptr(AppRun.fragment(home, AroundFragment.class), R.id.ptr_around).getRefreshableView();
		TextView first = (TextView) AppRun.rows(list).getView(0, null, list).findViewById(R.id.tv_around_msg);
		assertEquals("@我：新帖子", first.getText().toString());
		// Reads the post back from the backend: the iid of the first ilist.cgi row, then its
		// content from getinfo.cgi, where the image item has become a URL under the backend's
		// /files/ path.
		String iid = AppRun.backend().answer("ilist.cgi", AppRun.params("uid", "0", "lat", "39.9", "lon", "116.4", "lid", "0"))
				.getJSONArray("list").getJSONObject(0).getString("iid");
		JSONArray content = JSONArray.parseArray(AppRun.backend().answer("getinfo.cgi", AppRun.params("uid", "0", "iid", iid))
				.getString("content"));
		assertEquals("一段文字", content.getJSONObject(0).getString("content"));
		assertTrue(content.getJSONObject(1).getString("content").startsWith(AppRun.backend().url() + "/files/"));
	}

	/** A tap edits a text item; an image item is deleted, and a cancelled replace leaves the next photo added. */
	@Test
	public void itemsAreEditedAndImagesDeleted() throws Exception {
		HomeActivity home = AppRun.fromStart();
		home.findViewById(R.id.btn_home_right).performClick();
		PublishAroundActivity publish = AppRun.next(home);
		addText(publish, "旧的");
		addImage(publish);
		ListView list = (ListView) publish.findViewById(R.id.lv_publish_around);
		// Tapping the text row reopens it for editing, and the new text replaces the old content
		// in place.
		AppRun.tapRow(list, 0);
		AppRun.idle(200);
		publish.adapter.getUsingEt().setText("新的");
		publish.finishEditing();
		assertEquals("新的", publish.list.get(0).getContent());

		AppRun.tapRow(list, 1);
		// Count trace: text plus image make 2; item 0 starts a replace that is cancelled, still 2;
		// addImage brings 3; item 1 on row 1 deletes that image, back to 2, and table ends with
		// one entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		addImage(publish);
		assertEquals(3, publish.list.size());
		AppRun.tapRow(list, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(2, publish.list.size());
		assertEquals(1, publish.table.size());
	}

	@Test
	public void backKeepsADraftThatTheNextOpenRestores() throws Exception {
		HomeActivity home = AppRun.fromStart();
		home.findViewById(R.id.btn_home_right).performClick();
		PublishAroundActivity publish = AppRun.next(home);
		((TextView) publish.findViewById(R.id.et_publish_header_txt)).setText("草稿");
		addText(publish, "未完");
		// Back finishes the screen but keeps the title and the text item, so the next publish
		// screen opened from home shows both again.
		publish.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(publish.isFinishing());
		home.findViewById(R.id.btn_home_right).performClick();
		PublishAroundActivity again = AppRun.next(home);
		assertEquals("草稿", text(again, R.id.et_publish_header_txt));
		assertEquals("未完", again.list.get(0).getContent());
	}

	/** From 我: a row opens one's own post; resend makes it newest, delete removes it, edit keeps its iid. */
	@Test
	public void ownPostsAreResentDeletedAndEdited() throws Exception {
		publish(me, "第一", "[{\"type\":1,\"content\":\"一\"}]");
		publish(me, "第二", "[{\"type\":1,\"content\":\"二\"}]");
		HomeActivity home = AppRun.fromStart();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		AppRun.idle(1000);
		ListView mine = AppRun.ptr(AppRun.fragment(home, MineFragment.class), R.id.ptr_mine).getRefreshableView();
		// Row 1 is the post published first, because the mine list shows the newer one at the top.
		AppRun.tapRow(mine, 1);
		MyAroundActivity own = AppRun.next(home);
		AppRun.idle(500);
		assertEquals("第一", text(own, R.id.tv_around_detail_title));
		// Resend toasts and finishes the screen; the user's ulist.cgi listing of type 2 then puts
		// this post first, and its iid is kept for the edit and delete below.
		own.findViewById(R.id.btn_around_detail_resend).performClick();
		AppRun.idle(500);
		assertEquals(own.getString(R.string.resend_success_detail), ShadowToast.getTextOfLatestToast());
		assertTrue(own.isFinishing());
		JSONObject list = AppRun.backend().answer("ulist.cgi", AppRun.params("uid", "0", "oid", String.valueOf(me), "type", "2", "lid", "0"));
		assertEquals("第一", list.getJSONArray("list").getJSONObject(0).getString("title"));
		long iid = list.getJSONArray("list").getJSONObject(0).getLongValue("iid");

		// Reopens the screen from an intent built with the kept iid, the title, and the logged-in
		// user's id as chatid.
		Intent open = new Intent(home, MyAroundActivity.class).putExtra("iid", iid).putExtra("title", "第一").putExtra("chatid", me);
		own = AppRun.start(open);
		AppRun.idle(500);
		own.findViewById(R.id.btn_around_detail_alter).performClick();
		AlterAroundActivity alter = AppRun.next(own);
		// AlterAroundActivity opens already filled with the post's title and first text item.
		assertEquals("第一", text(alter, R.id.et_publish_header_txt));
		assertEquals("一", alter.list.get(0).getContent());
		((TextView) alter.findViewById(R.id.et_publish_header_txt)).setText("第一改");
		AppRun.title(alter).btn_right.performClick();
		AppRun.idle(1000);
		list = AppRun.backend().answer("ulist.cgi", AppRun.params("uid", "0", "oid", String.valueOf(me), "type", "2", "lid", "0"));
		assertEquals("第一改", list.getJSONArray("list").getJSONObject(0).getString("title"));
		// The title changed but the iid did not, so the edit updated the same post rather than
		// adding one.
		assertEquals(iid, list.getJSONArray("list").getJSONObject(0).getLongValue("iid"));

		own = AppRun.start(open);
		AppRun.idle(500);
		// Delete leaves one of the user's two posts in the listing.
		own.findViewById(R.id.btn_around_detail_delete).performClick();
		AppRun.idle(500);
		assertEquals(own.getString(R.string.delete_success_detail), ShadowToast.getTextOfLatestToast());
		list = AppRun.backend().answer("ulist.cgi", AppRun.params("uid", "0", "oid", String.valueOf(me), "type", "2", "lid", "0"));
		assertEquals(1, list.getJSONArray("list").size());
	}

	@Test
	public void opinfoRefusesAnotherUsersPost() throws Exception {
		publish(other, "别人的", "[{\"type\":1,\"content\":\"正文\"}]");
		Map<String, String> params = AppRun.params("uid", "0", "lat", "39.9", "lon", "116.4", "lid", "0");
		long iid = AppRun.backend().answer("ilist.cgi", params).getJSONArray("list").getJSONObject(0).getLongValue("iid");
		// The iid is the neighbour's post while chatid is the logged-in user's id, so the delete
		// is refused.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MyAroundActivity.class).putExtra("iid", iid)
				.putExtra("title", "别人的").putExtra("chatid", me);
		MyAroundActivity own = AppRun.start(open);
		own.findViewById(R.id.btn_around_detail_delete).performClick();
		AppRun.idle(500);
		// The refusal shows as a toast, the screen stays open, and the post is still listed.
		assertEquals("只能操作自己发布的信息", ShadowToast.getTextOfLatestToast());
		assertFalse(own.isFinishing());
		assertEquals(1, AppRun.backend().answer("ilist.cgi", params).getJSONArray("list").size());
	}
}
