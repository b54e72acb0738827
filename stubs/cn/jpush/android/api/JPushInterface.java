/*
 * Stand-in for the JPush push service. It keeps whether push is stopped and a registration id;
 * init broadcasts the registration to the app's receiver as the service does. Push messages reach
 * the app as the broadcast ACTION_MESSAGE_RECEIVED with EXTRA_EXTRA, which a run sends itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String registrationId;
	private static boolean stopped;

	/**
	 * Empty; the real call switches JPush debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		stopped = false;
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	public static String getRegistrationID(Context context) {
		return registrationId == null ? "" : registrationId;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/**
	 * Only sets the flag; the real service stops delivering messages, but here a run's own
	 * broadcasts still arrive.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
