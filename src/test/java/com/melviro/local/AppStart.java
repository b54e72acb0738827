/*
 * Runs the app from its launcher activity as a user would see it. AppRun supplies the backend and
 * a location inside the area, and each started activity is idled and printed with its texts. The
 * test then follows the intent that activity started next, until an activity starts nothing. The
 * last window is drawn into a bitmap and saved as a PNG.
 */
package com.melviro.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the backend stand-in up, local.server pointed at it, a location fix
 * inside the service area, and the launcher activity started; each activity that comes up is
 * printed with its texts, and the last screen is written to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("backend: " + AppRun.backend().url());
		AppRun.setFix(AppRun.LAT, AppRun.LON);
		Activity activity = AppRun.start(AppRun.launcher());
		// The chain ends only when an idled activity has started no further activity, so the last
		// screen reached is the one that stays up.
		while (true) {
			AppRun.idle(500);
			System.out.println(activity.getClass().getSimpleName() + ": " + AppRun.texts(activity));
			Intent next = AppRun.nextIntent(activity);
			if (next == null) {
				break;
			}
			activity = AppRun.start(next);
		}
		View screen = activity.getWindow().getDecorView();
		// Math.max keeps both sizes at least 1, since the decor view can report a zero width or
		// height and a bitmap cannot be created with a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/last-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("last screen: " + png.getAbsolutePath());
	}
}
