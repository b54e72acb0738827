/*
 * Helpers for request data: encode rewrites a query string through a fixed character substitution
 * table that is filled on first use, and getDeviceInfo builds a device identifier from the device
 * id, Wi-Fi MAC address and Android ID. RequestTask runs each qc form value through encode before
 * sending it.
 */
package app.net.request;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

	/**
	 * Empty until the first encode call fills it through initCharMap.
	 */
	private static Map<Character, Character> charMap = new HashMap<Character, Character>();
	private static Map<Character, Character> reverseCharMap = new HashMap<Character, Character>();

	/**
	 * Replaces in place each character that has a table entry and leaves the rest, such as spaces,
	 * unchanged, so the output is as long as the input; a null query throws NullPointerException.
	 */
	public static String encode(String query) {
		if (charMap.isEmpty()) {
			initCharMap();
		}
		char[] chars = query.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (charMap.containsKey(chars[i])) {
				chars[i] = charMap.get(chars[i]);
			}
		}
		return new String(chars);
	}

	private static void initCharMap() {
		charMap.put('#', '9');
		charMap.put('&', 'l');
		charMap.put('0', '@');
		charMap.put('1', 'P');
		charMap.put('2', 'H');
		charMap.put('3', 'k');
		charMap.put('4', 'W');
		charMap.put('5', 'f');
		charMap.put('6', 'R');
		charMap.put('7', 'r');
		charMap.put('8', 'U');
		charMap.put('9', 'd');
		charMap.put(':', '&');
		charMap.put('=', 'm');
		charMap.put('@', 'z');
		charMap.put('A', 'u');
		charMap.put('B', '0');
		charMap.put('C', 'e');
		charMap.put('D', 'S');
		charMap.put('E', 'x');
		charMap.put('F', '4');
		charMap.put('G', 'Q');
		charMap.put('H', 'X');
		charMap.put('I', 'o');
		charMap.put('J', 'p');
		charMap.put('K', '7');
		charMap.put('L', 'A');
		charMap.put('M', 'i');
		charMap.put('N', ':');
		charMap.put('O', 'E');
		charMap.put('P', '1');
		charMap.put('Q', 'K');
		charMap.put('R', 'L');
		charMap.put('S', 'Z');
		charMap.put('T', 'n');
		charMap.put('U', 'w');
		charMap.put('V', '#');
		charMap.put('W', 's');
		charMap.put('X', 'V');
		charMap.put('Y', 'B');
		charMap.put('Z', '2');
		charMap.put('a', 'J');
		charMap.put('b', 'a');
		charMap.put('c', '3');
		charMap.put('d', 'h');
		charMap.put('e', 'N');
		charMap.put('f', 'j');
		charMap.put('g', '8');
		charMap.put('h', 'g');
		charMap.put('i', 'M');
		charMap.put('j', 'b');
		charMap.put('k', 'D');
		charMap.put('l', 'I');
		charMap.put('m', 'F');
		charMap.put('n', 'c');
		charMap.put('o', 'C');
		charMap.put('p', '=');
		charMap.put('q', 't');
		charMap.put('r', '5');
		charMap.put('s', 'v');
		charMap.put('t', 'Y');
		charMap.put('u', 'O');
		charMap.put('v', 'G');
		charMap.put('w', 'T');
		charMap.put('x', '6');
		charMap.put('y', 'q');
		charMap.put('z', 'y');

	}

	/**
	 * Returns the MAC, the letter x, then the device id, or the MAC again if the device id is
	 * empty, or the Android ID if both are empty. For example, MAC aa and device id 123 give
	 * aax123, and MAC aa alone gives aaxaa. Any exception, such as a denied permission, is printed
	 * and null is returned.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			StringBuffer buffer = new StringBuffer().append(mac);
			if (!TextUtils.isEmpty(device_id))
				mac = device_id;

			if (TextUtils.isEmpty(mac)) {
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				mac = device_id;
			}
			buffer.append("x").append(mac);
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
