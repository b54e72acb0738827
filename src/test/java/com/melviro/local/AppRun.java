/*
 * Test harness that drives the app under Robolectric. backend() starts one BackendServer on demand
 * and points local.server at it, so requests made after that go to it; fromStart also sets the SD
 * card state and a location, starts the launcher activity and returns the activity it opens. The
 * other helpers advance the main looper while background threads run, follow activity starts and
 * read what screens show. State is static and shared by every test in the JVM, so newBackend is
 * the way to start again from empty data.
 */
package com.melviro.local;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.melviro.local.preference.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * Runs the app as a user would in Robolectric: the backend stand-in on loopback with local.server
 * pointed at it, a location fix, and each activity that the last one starts.
 */
public class AppRun {

	/** The service area's centre; the area is 50 km around it. */
	public static final double LAT = 39.9;
	/**
	 * fromStart also sets this point as the location, so a fresh run starts inside the area.
	 */
	public static final double LON = 116.4;

	/**
	 * Reused by backend() until newBackend replaces it.
	 */
	private static BackendServer backend;

	public static BackendServer backend() throws Exception {
		return backend == null ? newBackend() : backend;
	}

	/** A backend with no data, in place of the last one. */
	public static BackendServer newBackend() throws Exception {
		if (backend != null) {
			// The old server is stopped first, so only one backend runs at a time.
			backend.stop();
		}
		// Radius 50 around the centre, the area described on LAT.
		backend = new BackendServer(0, LAT, LON, 50);
		System.setProperty("local.server", backend.url());
		return backend;
	}

	/** Stores the user's profile as a login does. */
	public static void loggedIn(long uid, String name, int type, int locType) {
		Context app = RuntimeEnvironment.getApplication();
		// Written under the DATA preference name; call this before starting a screen that reads
		// the profile.
		PreferenceHelper.putLong(app, "DATA", "uid", uid);
		PreferenceHelper.putString(app, "DATA", "name", name);
		PreferenceHelper.putInt(app, "DATA", "type", type);
		PreferenceHelper.putInt(app, "DATA", "locType", locType);
		PreferenceHelper.putBoolean(app, "DATA", "logined", true);
	}

	/** Starts the app at the service area's centre, on a phone with its SD card in, and returns the screen after the splash. */
	public static <T extends Activity> T fromStart() throws Exception {
		backend();
		sdCardIn();
		setFix(LAT, LON);
		// The launcher activity is set up directly; next then waits for the activity the launcher
		// starts, and returns null if none starts within 10 s.
		return next(start(launcher()));
	}

	public static void setFix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Delivered through the shadow LocationManager to its registered listeners.
		shadowOf(manager).simulateLocation(fix);
	}

	/** The launcher's intent, as the home screen starts the app. */
	public static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melviro.local");
	}

	/** Registers a user through the backend's endpoints and returns its uid. */
	public static long seedUser(String phone, String name, int type) throws Exception {
		// Three calls in order: ask for a code, log in with the code the backend holds for the
		// phone, then register the name and type under the returned uid.
		backend().answer("code.cgi", params("phone", phone));
		long uid = backend.answer("login.cgi", params("phone", phone, "code", backend.smsCode(phone)))
				.getJSONObject("user").getLongValue("uid");
		backend.answer("reg.cgi", params("uid", String.valueOf(uid), "type", String.valueOf(type), "name", name));
		return uid;
	}

	public static Map<String, String> params(String... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Keys and values alternate; an odd count makes the last key read past the end of the
		// array and throw.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	/** Runs the main looper for the given time, letting background requests answer meanwhile. */
	public static void idle(long millis) throws InterruptedException {
		// Each step runs 20 ms of looper time and then sleeps 20 ms of real time so background
		// threads can post their results; idle(50) runs three steps, at waited 0, 20 and 40.
		for (long waited = 0; waited < millis; waited += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Waits for the activity that the given one starts (the newest start); null when it starts none within 10 s. */
	public static Intent nextIntent(Activity from) throws InterruptedException {
		// 500 rounds of 20 ms, about 10 s in all.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				// Returns the first intent taken from the queue and drops the rest, so a later
				// call sees only starts made after this one.
				while (shadowOf(from).getNextStartedActivity() != null) {
				}
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// The class named by the intent's component; an intent without a component fails here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, post-create and resume and makes it
		// visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one starts, brought up. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = nextIntent(from);
		return intent == null ? null : AppRun.<T>start(intent);
	}

	/** The texts (and hints of empty fields) shown on the activity's window, action bar included. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The hint is used only when the text is empty; an empty search box with a hint
			// contributes its hint.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				// Each text is followed by " | ", and trim in texts removes the last trailing
				// space.
				out.append(shown).append(" | ");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(Activity home, Class<T> type) {
		// The first fragment of the given type in the support manager's list; null when none is
		// attached.
		for (Fragment each : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(each)) {
				return (T) each;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static PullToRefreshListView ptr(Fragment fragment, int id) {
		// Fails if the fragment has no view yet.
		return (PullToRefreshListView) fragment.getView().findViewById(id);
	}

	/** The rows of the list's own adapter, headers and footers aside. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps the adapter that ListView adds when it has headers or footers, so that row 0 is
		// the first data row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Taps the list's row (counted after the headers), as a finger on it does. */
	public static void tapRow(ListView list, int row) {
		// One header and row 2 give position 3; the child index subtracts the first visible
		// position, so the row must be on screen or the view passed is null.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
	}

	/** The activity that was started last (the host's list holds every start, newest first). */
	public static ShadowActivity.IntentForResult lastStartedForResult(Activity activity) {
		ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
		// Empties the queue, so a later call sees only later starts.
		while (shadowOf(activity).getNextStartedActivityForResult() != null) {
		}
		return last;
	}

	/** The unread badge on Home's 联系 tab. */
	public static TextView badge(HomeActivity home) {
		return home.tv_notRead;
	}

	/** The phone's SD card is in. */
	public static void sdCardIn() {
		// Sets the mounted state that Environment reports to the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The title bar that the screen put into its action bar. */
	public static com.melviro.local.view.TitleView title(Activity activity) {
		// Works only for a Sherlock activity whose custom action bar view is a TitleView; for any
		// other activity the cast fails.
		return (com.melviro.local.view.TitleView) ((com.actionbarsherlock.app.SherlockFragmentActivity) activity)
				.getSupportActionBar().getCustomView();
	}
}
