/* Stand-in for the analytics agent: it takes the page and session calls and reports nothing. */
package com.c.a;

import android.content.Context;

public class g {

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
	}

	/** A page starts. */
	public static void a(String page) {
	}

	/** A page ends. */
	public static void b(String page) {
	}

	/** The session pauses. */
	public static void a(Context context) {
	}

	/** The session resumes. */
	public static void b(Context context) {
	}
}
