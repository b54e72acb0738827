/*
 * Shows a toast through Toast.makeText, mapping a duration in milliseconds onto the two toast
 * lengths.
 */
package app.net.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast, or one that stays longer when the given duration passes 2000 ms.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		show(context, text, 0);
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId), 0);
	}

	public static void show(Context context, String text, int duration) {
		// For example 3000 gives LENGTH_LONG, while 2000 or the default 0 gives LENGTH_SHORT.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
