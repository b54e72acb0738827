/*
 * Stores and reads user data and the last location through PreferenceHelper, in two groups named
 * "DATA" and "LOCATION". It also posts and cancels notifications and picks colour resource arrays
 * by a style index. Every method is static. The notification methods share one fixed notification
 * id, so the tag string is what tells notifications apart. Sound and vibration settings stored in
 * "DATA" decide the defaults used by showNotification.
 */
package com.melviro.local.preference;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.melviro.local.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppHelper {
	/**
	 * Each of these arrays has five entries, so the valid style indexes are 0 to 4. Any other
	 * index makes getBgArray or getTitleArray throw ArrayIndexOutOfBoundsException.
	 */
	private static int[] bgArrays = new int[] { R.array.array_a, R.array.array_b, R.array.array_c, R.array.array_d, R.array.array_e };
	private static int[] titleArrays = new int[] { R.array.array_aa, R.array.array_ba, R.array.array_ca, R.array.array_da, R.array.array_ea };
	/**
	 * Decoded on the first showNotification call and then reused by every later call for as long
	 * as the process lives.
	 */
	private static Bitmap largeIcon;

	/**
	 * save location to preferences location
	 * 
	 * @param context
	 * @param lat
	 * @param lon
	 */
	public static void saveLocation(Context context, double lat, double lon) {
		// Both values are stored as text, so getLat and getLon return strings and fall back to "0"
		// when nothing was saved.
		PreferenceHelper.putString(context, "LOCATION", "lat", String.valueOf(lat));
		PreferenceHelper.putString(context, "LOCATION", "lon", String.valueOf(lon));
	}

	/**
	 * cancel this notification if it is showing
	 * 
	 * @param context
	 * @param tag
	 */
	@SuppressWarnings("static-access")
	public static void cancelNotification(Context context, String tag) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		// Uses the same id as showNotification, so passing the tag used there removes only that
		// one notification.
		mNotificationManager.cancel(tag, 52341314);
	}

	/**
	 * show notification
	 * 
	 * @param context
	 * @param title
	 * @param ticker
	 * @param content
	 * @param intent
	 * @param rid
	 * @param tag
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	public static void showNotification(Context context, String title, String ticker, String content, Intent intent, int rid, String tag) {
		// A null context makes the method return without doing anything, and the icon cache stays
		// empty.
		if (context == null) {
			return;
		}
		if (largeIcon == null)
			largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		// The request code is always 0, and FLAG_UPDATE_CURRENT replaces the extras of a matching
		// existing PendingIntent. So earlier notifications whose intents are equal by filter open
		// with the newest extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification).setContentTitle(title)
				.setContentText(content);
		builder.setTicker(ticker);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		builder.setLargeIcon(largeIcon);
		// The flags are combined with OR. Sound and vibration both default to true, so with
		// nothing stored both are on; with sound on and vibration off, only DEFAULT_SOUND is set.
		int defaults = 0;
		if (AppHelper.getSound(context))
			defaults = defaults | Notification.DEFAULT_SOUND;
		if (AppHelper.getVibe(context))
			defaults = defaults | Notification.DEFAULT_VIBRATE;
		builder.setDefaults(defaults);
		// Posting again with the same tag replaces the shown notification instead of adding
		// another one.
		mNotificationManager.notify(tag, 52341314, builder.build());
	}

	public static boolean isLoggedIn(Context ctx) {
		// Returns false until the "logined" key is written.
		return PreferenceHelper.getBoolean(ctx, "DATA",
				"logined", false);
	}

	public static void clearData(Context ctx) {
		// Only the "DATA" group is cleared. The "LOCATION" values written by saveLocation remain.
		PreferenceHelper.clearPreferences(ctx, "DATA");
	}

	/*
	 * 取消通知栏消息
	 */
	@SuppressWarnings("static-access")
	public static void cancelAllNotifications(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	public static int getAppVersion(Context context) {
		// Any failure, including a missing package, is swallowed and shows up as -1.
		int version = -1;
		try {
			version = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	public static String getAppVersionName(Context context) {
		// Returns "" when the lookup throws.
		String appVersionName = "";
		try {
			appVersionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return appVersionName;
	}
	
	public static String getAvatar(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"avatar", "");
	}

	public static String getBg(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"bg", "");
	}

	public static int[] getBgArray(Context ctx, int style) {
		// style must be 0–4 to index bgArrays. getCurrentColorStyle defaults to 4, the last valid
		// index.
		return ctx.getResources().getIntArray(bgArrays[style]);
	}

	public static String getBrief(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"intro", "");
	}

	public static int getColorIndex() {
		// Math.random() gives a value in [0, 1), and the cast truncates it. For example, 0.99 × 4
		// = 3.96 becomes 3, so the result is never 4.
		return (int) (Math.random() * 4);// 0-3
	}

	public static int getCurrentColorStyle(Context ctx) {
		// Defaults to 4 when nothing is stored, which is the last index into bgArrays and
		// titleArrays.
		return PreferenceHelper.getInt(ctx, "DATA", "color_index", 4);
	}

	public static String getLat(Context ctx) {
		// Reads the "LOCATION" group, which clearData leaves untouched.
		return PreferenceHelper.getString(ctx,
				"LOCATION", "lat", "0");
	}

	public static int getLocType(Context ctx) {
		return PreferenceHelper.getInt(ctx, "DATA",
				"locType", 0);
	}

	public static String getLon(Context ctx) {
		return PreferenceHelper.getString(ctx, "LOCATION",
				"lon", "0");
	}

	public static String getName(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"name", "");
	}

	public static String getSLat(Context ctx) {
		// slat and slon sit in the "DATA" group, unlike lat and lon, so clearData erases them.
		return PreferenceHelper.getString(ctx, "DATA",
				"slat", "0");
	}

	public static String getSLon(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"slon", "0");
	}

	@SuppressWarnings("boxing")
	public static List<Integer> getShuffleArray(Context ctx, int[] titles) {
		// Boxes each value into a new list, which leaves the caller's array in its original order.
		List<Integer> a = new ArrayList<Integer>();
		for (int i : titles)
			a.add(i);
		// Uses the default random source, so each call gives an independent order and may repeat
		// an earlier one.
		Collections.shuffle(a);
		return a;
	}

	public static boolean getSound(Context ctx) {
		// Defaults to true, so sound is on until the key is written as false.
		return PreferenceHelper.getBoolean(ctx, "DATA", "sound", true);
	}
	

	public static String getThumb(Context ctx) {
		return PreferenceHelper.getString(ctx, "DATA",
				"thumb", "");
	}

	public static int[] getTitleArray(Context ctx, int style) {
		return ctx.getResources().getIntArray(titleArrays[style]);
	}

	public static int getType(Context ctx) {
		// Defaults to 2 when no type is stored.
		return PreferenceHelper.getInt(ctx, "DATA",
				"type", 2);
	}

	public static long getUID(Context ctx) {
		// 0 stands for "no stored uid".
		return PreferenceHelper.getLong(ctx, "DATA",
				"uid", 0L);
	}

	public static boolean getVibe(Context ctx) {
		return PreferenceHelper.getBoolean(ctx, "DATA", "vibe", true);
	}


}
