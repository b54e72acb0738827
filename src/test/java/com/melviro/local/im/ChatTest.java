/*
 * Exercises chat and push handling with two seeded users: me, who is logged in, and friend, who is
 * the other side. The on helper fakes the app's running task; setUp puts HomeActivity on top, and
 * openChat moves the top to ChatActivity. history writes messages and a conversation Record
 * straight into me's database, and push sends a JSON payload as the push service's broadcast. The
 * tests read the chat's list, rows built fresh from its adapter, the database and the backend's
 * stored messages.
 */
package com.melviro.local.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.melviro.local.AppRun;
import com.melviro.local.HomeActivity;
import com.melviro.local.ImgViewerActivity;
import com.melviro.local.R;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.db.Record;
import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.location.LocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

/** Chat and push messages, as a logged-in user reaches them from the start. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * These are the uids seedUser returns; history writes into me's database, and every message in
	 * it comes from friend.
	 */
	private long me;
	private long friend;
	private Context app;

	@Before
	public void setUp() throws Exception {
		AppRun.newBackend();
		app = RuntimeEnvironment.getApplication();
		me = AppRun.seedUser("13300000001", "我", 2);
		friend = AppRun.seedUser("13300000002", "朋友", 2);
		// Marks me as logged in directly, without going through the login screens.
		AppRun.loggedIn(me, "我", 2, 0);
		// HomeActivity is on top by default, so a push goes to a notification unless openChat has
		// moved the top.
		on(HomeActivity.class);
	}

	/** The host's part: which activity is on top of the app's task. */
	static void on(Class<? extends Activity> top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only topActivity is set; the other fields of the task info keep their defaults.
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
		// The whole task list is replaced by this single task, so each call overrides the previous
		// one.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Sends a push message from the friend, as the push service delivers it. */
	void push(String text) {
		JSONObject message = new JSONObject();
		message.put("ci", friend);
		message.put("si", friend);
		// ti is in seconds, hence the division of the millisecond clock by 1000.
		message.put("ti", System.currentTimeMillis() / 1000);
		message.put("tp", 1);
		message.put("av", "");
		message.put("na", "朋友");
		// Of the payload fields, only tx changes between calls; the others are the same fixed
		// values on every push.
		message.put("tx", text);
		message.put("ut", 2);
		// setPackage limits the broadcast to the app's own receivers, and the payload travels as a
		// JSON string under JPush's extra key.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, message.toJSONString()));
	}

	/** Stores n messages from the friend, oldest first, and the conversation with unread ones. */
	void history(int n, int unread) {
		// The DAO comes from DaoSessionHolder for me's uid, so the rows go into the logged-in
		// user's database.
		MsgDao dao = DaoSessionHolder.getInstance(me, app).getMsgDao();
		for (int i = 1; i <= n; i++) {
			// The times 1001 to 1000+n keep the rows in order with the oldest first, and the text
			// 第i条 numbers each message so tests can tell which page is showing.
			dao.insert(new Msg(null, friend, friend, 1000 + i, 1, "", "朋友", "第" + i + "条", null, null, null, null, 2, 0, true));
		}
		// The Record mirrors the newest message, with the count n and the newest time, and holds
		// the unread count that the home badge shows.
		DaoSessionHolder.getInstance(me, app).getRecordDao()
				.insert(new Record(friend, n, "朋友", "", "第" + n + "条", 1000 + n, unread, 2, false));
	}

	ChatActivity openChat() throws Exception {
		AppRun.sdCardIn();
		ChatActivity chat = AppRun.start(new Intent(app, ChatActivity.class).putExtra("chatid", friend)
				.putExtra("chatName", "朋友").putExtra("ut", 2));
		AppRun.idle(300);
		// Moves the top task to ChatActivity after the chat opens, so later pushes for this friend
		// are shown in the open chat.
		on(ChatActivity.class);
		return chat;
	}

	static View row(ChatActivity chat, int index) {
		// A null convertView makes the adapter build a new row, so the row shows the item's
		// current state.
		return chat.adapter.getView(index, null, chat.lv);
	}

	@Test
	public void openingAChatShowsTheNewestPageAndClearsTheUnread() throws Exception {
		// There are 25 messages, 5 of them unread; the first page holds 20, so it runs from 第6条 to
		// 第25条.
		history(25, 5);
		HomeActivity home = AppRun.fromStart();
		AppRun.idle(300);
		assertEquals("5", AppRun.badge(home).getText().toString());
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AppRun.idle(1500);
		ListView chats = (ListView) AppRun.fragment(home, RecordFragment.class).getView().findViewById(R.id.lv_record);
		AppRun.tapRow(chats, 0);
		ChatActivity chat = AppRun.next(home);
		AppRun.idle(300);
		assertEquals(20, chat.list.size());
		assertEquals("第6条", chat.list.get(0).getTx());
		assertEquals("第25条", chat.list.get(19).getTx());
		// Opening the chat resets the unread count in the database to 0 and hides the home badge.
		assertEquals(0, DaoSessionHolder.getInstance(me, app).getRecordDao().load(friend).getNotRead());
		assertEquals(View.GONE, AppRun.badge(home).getVisibility());
	}

	/** Pull down puts the next older page on top; pages go from the newest to older. */
	@Test
	public void pullingDownPutsOlderMessagesOnTop() throws Exception {
		history(25, 0);
		ChatActivity chat = openChat();
		// The pull handler is called directly; it puts the remaining 5 older messages before the
		// 20, giving 25 in order.
		chat.v_pullDown.onListTopReached();
		AppRun.idle(300);
		assertEquals(25, chat.list.size());
		assertEquals("第1条", chat.list.get(0).getTx());
		assertEquals("第25条", chat.list.get(24).getTx());
	}

	/** A text shows at once with a spinner; the stored send clears it; a refused send shows resend, which sends it again. */
	@Test
	public void aTextIsSentAndAFailedOneResent() throws Exception {
		history(1, 0);
		ChatActivity chat = openChat();
		((android.widget.EditText) chat.findViewById(R.id.et_chat)).setText("你好");
		chat.findViewById(R.id.btn_chat_send).performClick();
		// Row 1 is the new message, because row 0 is the single message from history.
		assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.pb_chat_mine_text_status).getVisibility());
		AppRun.idle(1800);
		assertEquals(View.GONE, row(chat, 1).findViewById(R.id.pb_chat_mine_text_status).getVisibility());
		JSONObject sent = AppRun.backend().messages().get(0);
		assertEquals("你好", sent.getString("text"));
		// The receiver is sent as the friend's uid in string form.
		assertEquals(String.valueOf(friend), sent.getString("rid"));

		// The current server is kept so it can be restored, and the next send is pointed at port 1
		// on localhost so that it fails to connect.
		String server = System.getProperty("local.server");
		System.setProperty("local.server", "http://127.0.0.1:1");
		((android.widget.EditText) chat.findViewById(R.id.et_chat)).setText("在吗");
		chat.findViewById(R.id.btn_chat_send).performClick();
		AppRun.idle(1800);
		View status = row(chat, 2).findViewById(R.id.iv_chat_mine_text_status);
		assertEquals(View.VISIBLE, status.getVisibility());
		// After the failed send the message status is 2 and the resend icon shows; after a
		// successful resend the status is 0.
		assertEquals(2, (int) chat.list.get(2).getStatus());
		// Restored before the resend icon is tapped, so the retry reaches the backend.
		System.setProperty("local.server", server);
		status.performClick();
		AppRun.idle(1800);
		assertEquals(0, (int) chat.list.get(2).getStatus());
		// The failed send never reached the backend, so the retry is the second message stored
		// there.
		assertEquals("在吗", AppRun.backend().messages().get(1).getString("text"));
	}

	@Test
	public void anImageIsUploadedSentAndViewed() throws Exception {
		history(1, 0);
		File picture = new File(app.getCacheDir(), "picked.jpg");
		// An 800×600 JPEG in the cache directory; GalleryProvider answers every query with this
		// file.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		GalleryProvider.picture = picture.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
		ChatActivity chat = openChat();
		chat.findViewById(R.id.ib_chat_pic).performClick();
		// Item 0 of the source dialog is the gallery, which starts a pick on the media store's
		// image URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = AppRun.lastStartedForResult(chat);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The id 9 in the URI does not matter, because GalleryProvider returns the same file for
		// every query.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		// Polls at most 50 times 200 ms, about 10 s, for the upload and send, and stops as soon as
		// a message is stored.
		for (int i = 0; i < 50 && AppRun.backend().messages().isEmpty(); i++) {
			AppRun.idle(200);
		}
		// The extra idle lets the chat set the message status after the send.
		AppRun.idle(500);
		JSONObject sent = AppRun.backend().messages().get(0);
		// Type "2" marks an image; both the image and its thumbnail must be URLs under the
		// backend's /files/ path.
		assertEquals("2", sent.getString("type"));
		assertTrue(sent.getString("img").startsWith(AppRun.backend().url() + "/files/"));
		assertTrue(sent.getString("thumb").startsWith(AppRun.backend().url() + "/files/"));
		assertEquals(0, (int) chat.list.get(1).getStatus());

		row(chat, 1).findViewById(R.id.iv_chat_mine_img_img).performClick();
		ImgViewerActivity viewer = AppRun.next(chat);
		// The viewer has one page, for the single image in this chat.
		assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_img_viewer_content)).getAdapter().getCount());
		viewer.onViewTap(null, 0, 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aLocationIsSentAndShown() throws Exception {
		history(1, 0);
		AppRun.setFix(39.95, 116.45);
		AppRun.fromStart();
		ChatActivity chat = openChat();
		chat.findViewById(R.id.ib_chat_loc).performClick();
		ShadowActivity.IntentForResult started = AppRun.lastStartedForResult(chat);
		// The map is started by hand from the intent that the chat started for result.
		LocationActivity map = AppRun.start(started.intent);
		AppRun.idle(300);
		AppRun.title(map).btn_right.performClick();
		// The map's confirm ends with result code 34, and that code and the map's result intent
		// are passed back to the chat.
		assertEquals(34, shadowOf(map).getResultCode());
		shadowOf(chat).receiveResult(started.intent, 34, shadowOf(map).getResultIntent());
		AppRun.idle(1800);
		JSONObject sent = AppRun.backend().messages().get(0);
		// Type "3" marks a location; its text is the address the map shows.
		assertEquals("3", sent.getString("type"));
		assertEquals(AppRun.LAT, Double.parseDouble(sent.getString("lat")), 1e-9);
		assertEquals("北纬39.9000°，东经116.4000°", sent.getString("text"));
		row(chat, 1).findViewById(R.id.ll_chat_mine_loc).performClick();
		assertEquals(DisplayLocActivity.class.getName(), AppRun.nextIntent(chat).getComponent().getClassName());
	}

	@Test
	public void aLongPressDeletesOrCopies() throws Exception {
		history(2, 0);
		ChatActivity chat = openChat();
		// Row 1 is the friend's second message; in the long-press dialog, item 1 copies and item 0
		// deletes.
		row(chat, 1).findViewById(R.id.tv_chat_friend_text_text).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第2条", clipboard.getText().toString());
		row(chat, 1).findViewById(R.id.tv_chat_friend_text_text).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRun.idle(300);
		// The delete removes the message from both the list and the database, leaving one.
		assertEquals(1, chat.list.size());
		assertEquals(1, DaoSessionHolder.getInstance(me, app).getMsgDao().count());
	}

	/** A push is stored and notified, with sound and vibrate as set; an open chat shows it with no notification. */
	@Test
	public void aPushIsStoredNotifiedAndShownInTheOpenChat() throws Exception {
		HomeActivity home = AppRun.fromStart();
		// Sound is turned off before the push, so the notification's defaults must hold vibrate
		// only.
		com.melviro.local.preference.PreferenceHelper.putBoolean(app, "DATA", "sound", false);
		// The app has no task of its own, as after it is swiped from the recent apps.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		push("有人吗");
		AppRun.idle(300);
		Record record = DaoSessionHolder.getInstance(me, app).getRecordDao().load(friend);
		// The push raises the unread count to 1, replaces the Record's text and sets the home
		// badge to 1.
		assertEquals(1, record.getNotRead());
		assertEquals("有人吗", record.getText());
		assertEquals("1", AppRun.badge(home).getText().toString());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The lookup uses the friend's uid as the tag and id 52341314.
		Notification shown = shadowOf(notifications).getNotification(String.valueOf(friend), 52341314);
		assertNotNull(shown);
		assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults);

		// Cancelling everything first means the null check below can only fail on a notification
		// posted after this point.
		notifications.cancelAll();
		ChatActivity chat = openChat();
		push("我来了");
		AppRun.idle(300);
		assertEquals("我来了", chat.list.get(chat.list.size() - 1).getTx());
		assertNull(shadowOf(notifications).getNotification(String.valueOf(friend), 52341314));
		// Because the chat is open, the push adds nothing to the unread count.
		assertEquals(0, DaoSessionHolder.getInstance(me, app).getRecordDao().load(friend).getNotRead());
	}

	@Test
	public void theRegistrationIdIsUploadedAtHome() throws Exception {
		HomeActivity home = AppRun.fromStart();
		// After the idle, the token the backend stored for me must equal JPush's registration id.
		AppRun.idle(1000);
		assertEquals(JPushInterface.getRegistrationID(home), AppRun.backend().token(me));
	}
}
