/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.melviro.local;

import android.app.Application;

public class LocalApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
