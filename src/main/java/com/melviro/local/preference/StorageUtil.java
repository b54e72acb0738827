/*
 * Reports the external storage mount state and builds cache paths under the external storage root.
 */
package com.melviro.local.preference;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Returns a path inside the external cache directory without creating the subdirectory
		// itself.
		String cachePath = getExternalCacheDir(context).getAbsolutePath();
		return new File(cachePath, uniqueName);
	}

	public static File getExternalCacheDir(Context context) {
		String cachePath = "/Android/data/" + context.getPackageName()
				+ "/cache/";

		File file = new File(Environment.getExternalStorageDirectory().getPath()+cachePath);
		// Creates the directory tree on first use. The result of mkdirs is not checked, so the
		// returned File may not exist.
		if (!file.exists()) {

			file.mkdirs();

		}
		return file;
	}
}
