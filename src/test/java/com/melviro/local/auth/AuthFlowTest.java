/*
 * Drives login and registration end to end against the backend that AppRun.newBackend sets up
 * before every test. The static helpers build on one another: askCode types a phone and taps the
 * code button, logIn calls it, reads the code the backend recorded for that phone and taps login,
 * and name fills SetNameActivity. Each test then follows whichever screen AppRun.next reports. It
 * checks toasts, the values AppHelper stored and the user record the backend holds.
 */
package com.melviro.local.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melviro.local.AppRun;
import com.melviro.local.HomeActivity;
import com.melviro.local.R;
import com.melviro.local.location.LocationActivity;
import com.melviro.local.preference.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login and registration, from the start as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

	@Before
	public void setUp() throws Exception {
		// Each test therefore seeds only the users and codes it needs and cannot see those of an
		// earlier test.
		AppRun.newBackend();
	}


	/**
	 * Sets the text directly on the field; if the id names a view that is not an EditText, the
	 * cast throws ClassCastException.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for the code with the phone entered and waits for the answer. */
	static void askCode(LoginActivity login, String phone) throws Exception {
		type(login, R.id.et_login_account, phone);
		login.findViewById(R.id.btn_login_auth).performClick();
		// The idle lets the code request answer before callers read the toast or ask the backend
		// for the code.
		AppRun.idle(300);
	}

	/** Logs the phone in with the code that the backend sent, and returns the screen it leads to. */
	static <T extends Activity> T logIn(String phone) throws Exception {
		LoginActivity login = AppRun.fromStart();
		askCode(login, phone);
		// Uses the code the backend stored for this phone, so this step only works after askCode
		// has run for the same number.
		type(login, R.id.et_login_pwd, AppRun.backend().smsCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		// The generic return lets callers assign the next screen to the type they expect; a wrong
		// expectation fails with ClassCastException at the caller's assignment.
		return AppRun.next(login);
	}

	/** Enters a name on SetNameActivity, waits for its check and taps Next. */
	static void name(SetNameActivity setName, String name) throws Exception {
		type(setName, R.id.et_name_account, name);
		// Idles before tapping so the name check for the typed text has answered; tapping at once
		// could come before that answer.
		AppRun.idle(300);
		setName.findViewById(R.id.btn_name).performClick();
	}

	@Test
	public void askingForACodeStartsTheCountDown() throws Exception {
		LoginActivity login = AppRun.fromStart();
		// Tapped with the phone field still empty, so the first toast checked is the one asking
		// for a phone number.
		login.findViewById(R.id.btn_login_auth).performClick();
		assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
		askCode(login, "13900000001");
		assertEquals("获取短信验证码成功，请耐心等待", ShadowToast.getTextOfLatestToast());
		Button auth = (Button) login.findViewById(R.id.btn_login_auth);
		// A disabled button whose text begins with 重新发送( shows that the countdown has started.
		assertFalse(auth.isEnabled());
		assertTrue(auth.getText().toString(), auth.getText().toString().startsWith("重新发送("));
		assertNotNull(AppRun.backend().smsCode("13900000001"));
	}

	@Test
	public void anExistingUserLogsInToHome() throws Exception {
		// The returned uid is compared below with the uid AppHelper stores after login.
		long uid = AppRun.seedUser("13900000002", "老张", 2);
		Activity home = logIn("13900000002");
		assertTrue(home instanceof HomeActivity);
		assertEquals(uid, AppHelper.getUID(home));
		assertEquals("老张", AppHelper.getName(home));
		assertTrue(AppHelper.isLoggedIn(home));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		AppRun.seedUser("13900000003", "老李", 2);
		LoginActivity login = AppRun.fromStart();
		askCode(login, "13900000003");
		// The x prefix keeps the field non-empty but makes the code wrong, so the refusal comes
		// from the value itself.
		type(login, R.id.et_login_pwd, "x" + AppRun.backend().smsCode("13900000003"));
		login.findViewById(R.id.btn_login).performClick();
		// A null next intent means the login screen opened nothing.
		assertNull(AppRun.nextIntent(login));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(AppHelper.isLoggedIn(login));
	}

	@Test
	public void aPersonalUserRegisters() throws Exception {
		// A phone with no seeded user is sent to TypeActivity instead of HomeActivity.
		TypeActivity type = logIn("13900000004");
		type.findViewById(R.id.rb_type_user).performClick();
		assertEquals(type.getString(R.string.tip_person_type), ((TextView) type.findViewById(R.id.tv_type_tip)).getText());
		type.findViewById(R.id.btn_type_next).performClick();
		SetNameActivity setName = AppRun.next(type);
		name(setName, "小明");
		assertTrue(AppRun.next(setName) instanceof HomeActivity);
		JSONObject user = AppRun.backend().user(AppHelper.getUID(setName));
		assertEquals("小明", user.getString("name"));
		// Choosing the personal radio stores type 2, the same type seedUser was given for personal
		// users above.
		assertEquals(2, user.getIntValue("type"));
	}

	/** The taken name blocks Next; the check of the newest text decides. */
	@Test
	public void aTakenNameBlocksNext() throws Exception {
		// Stores 老店 under another phone, so the name is already taken when the new user tries it.
		AppRun.seedUser("13900000005", "老店", 1);
		TypeActivity type = logIn("13900000006");
		// Next is tapped with no radio picked, and the flow later reaches SetLocationActivity, so
		// the default choice is the business path.
		type.findViewById(R.id.btn_type_next).performClick();
		SetNameActivity setName = AppRun.next(type);
		name(setName, "老店");
		assertEquals("该名称已被使用", ((TextView) setName.findViewById(R.id.tv_name_error)).getText().toString());
		assertNull(AppRun.nextIntent(setName));
		// Typing the taken name again just before the free one means two checks are pending; the
		// empty error below shows that the check of the newest text decides.
		type(setName, R.id.et_name_account, "老店");
		name(setName, "老店新开");
		assertEquals("", ((TextView) setName.findViewById(R.id.tv_name_error)).getText().toString());
		assertTrue(AppRun.next(setName) instanceof SetLocationActivity);
	}

	/** A business picks follow (2) or off (3), and reg.cgi stores that mode. */
	@Test
	public void aBusinessRegistersWithFollowOrOff() throws Exception {
		// Index i picks both the radio and the expected locType 2 + i: follow gives 2 and close
		// gives 3.
		int[] radios = { R.id.rb_set_location_follow, R.id.rb_set_location_close };
		for (int i = 0; i < radios.length; i++) {
			// Clears the stored login so each pass starts logged out, with the fresh phones
			// 13900000010 and 13900000011.
			AppHelper.clearData(RuntimeEnvironment.getApplication());
			TypeActivity type = logIn("1390000001" + i);
			type.findViewById(R.id.rb_type_business).performClick();
			type.findViewById(R.id.btn_type_next).performClick();
			SetNameActivity setName = AppRun.next(type);
			name(setName, "商户" + i);
			SetLocationActivity setLocation = AppRun.next(setName);
			setLocation.findViewById(radios[i]).performClick();
			setLocation.findViewById(R.id.btn_set_location_next).performClick();
			assertTrue(AppRun.next(setLocation) instanceof HomeActivity);
			JSONObject user = AppRun.backend().user(AppHelper.getUID(setLocation));
			assertEquals(1, user.getIntValue("type"));
			assertEquals(2 + i, user.getIntValue("locType"));
		}
	}

	@Test
	public void aBusinessRegistersAtAFixedPoint() throws Exception {
		TypeActivity type = logIn("13900000020");
		type.findViewById(R.id.btn_type_next).performClick();
		SetNameActivity setName = AppRun.next(type);
		name(setName, "固定店");
		SetLocationActivity setLocation = AppRun.next(setName);
		// With the default mode, Next reads 选择位置 and opens the map instead of finishing.
		assertEquals("选择位置", setLocation.btn_next.getText().toString());
		setLocation.btn_next.performClick();
		LocationActivity map = AppRun.next(setLocation);
		AppRun.idle(300);
		assertEquals("北纬39.9000°，东经116.4000°",
				((TextView) map.findViewById(R.id.tv_location_address)).getText().toString());
		// The map's right title button confirms the point and completes registration.
		AppRun.title(map).btn_right.performClick();
		assertTrue(AppRun.next(map) instanceof HomeActivity);
		JSONObject user = AppRun.backend().user(AppHelper.getUID(map));
		// The fixed mode stores locType 1, and the saved point must match AppRun.LAT and
		// AppRun.LON within 1e-9.
		assertEquals(1, user.getIntValue("locType"));
		assertEquals(AppRun.LAT, user.getDoubleValue("lat"), 1e-9);
		assertEquals(AppRun.LON, user.getDoubleValue("lon"), 1e-9);
	}

	@Test
	public void authClosesWith73() throws Exception {
		// Both the left title button and a Back key-up must finish the activity with result code
		// 73.
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		AppRun.title(auth).ib_left.performClick();
		assertEquals(73, shadowOf(auth).getResultCode());
		assertTrue(auth.isFinishing());
		// A second activity is built because the first one is already finishing.
		auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		auth.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(73, shadowOf(auth).getResultCode());
		assertTrue(auth.isFinishing());
	}

	@Test
	public void backLeavesNotin() throws Exception {
		AppRun.backend();
		// With this fix the launcher leads to NotinActivity, and a Back key-up must finish it.
		AppRun.setFix(31.2, 121.5);
		NotinActivity notin = AppRun.next(AppRun.start(AppRun.launcher()));
		notin.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(notin.isFinishing());
	}
}
