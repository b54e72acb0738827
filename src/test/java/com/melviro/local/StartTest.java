/*
 * Launches the manifest's launcher activity against a fresh backend and checks where it routes the
 * user. A position outside the area leads to NotinActivity and one inside, while logged out, to
 * login. With no position set, the saved logined flag alone chooses between LoginActivity and
 * HomeActivity.
 */
package com.melviro.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melviro.local.auth.LoginActivity;
import com.melviro.local.auth.NotinActivity;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: SplashActivity as the manifest launches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newBackend();
	}

	private Activity launch() throws Exception {
		return AppRun.start(AppRun.launcher());
	}

	@Test
	public void outsideTheAreaOpensNotin() throws Exception {
		AppRun.setFix(31.2, 121.5);
		Activity splash = launch();
		Intent next = AppRun.nextIntent(splash);
		assertEquals(NotinActivity.class.getName(), next.getComponent().getClassName());
		// The launcher saves the position before routing, so the stored latitude is the string
		// form of the one set above.
		assertEquals("31.2", AppHelper.getLat(splash));
	}

	@Test
	public void insideTheAreaLoggedOutOpensLogin() throws Exception {
		AppRun.setFix(39.95, 116.45);
		LoginActivity login = AppRun.next(launch());
		String texts = AppRun.texts(login);
		// The joined screen texts serve as the failure message, so a mismatch shows what was on
		// the login screen.
		assertTrue(texts, texts.contains("登陆") && texts.contains("手机号") && texts.contains("获取验证码"));
	}

	@Test
	public void withoutAFixGoesToLoginOrHome() throws Exception {
		assertEquals(LoginActivity.class.getName(), AppRun.nextIntent(launch()).getComponent().getClassName());
		// Both launches run without a set position; only the logined flag written between them
		// turns the target from LoginActivity into HomeActivity.
		PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "DATA", "logined", true);
		assertEquals(HomeActivity.class.getName(), AppRun.nextIntent(launch()).getComponent().getClassName());
	}
}
