/*
 * Reads the display metrics of the context's resources; getWindowHeight returns the display height
 * in pixels, from the same source as getWidth.
 */
package com.melviro.local.preference;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
