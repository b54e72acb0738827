/*
 * Decodes an image file at a reduced size and re-encodes it as JPEG at quality 50. It runs two
 * decode passes: one reads the width, the other decodes pixels with a sample size chosen from that
 * width.
 */
package com.melviro.local.preference;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	public static byte[] compressImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and allocates no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int originalW = options.outWidth;
		// Widths above 600 are reduced by the rounded-up ratio. For example, 1300 / 600 = 2.17
		// becomes an inSampleSize of 3, while 600 or less keeps 1.
		if (originalW > 600) {
			int ws = (int) Math.ceil((double) originalW / 600);
			options.inSampleSize = ws;
		} else {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(path, options);
		// A failed decode leaves bm null, so this call would throw.
		bm.compress(Bitmap.CompressFormat.JPEG, 50, out);

		return out.toByteArray();
	}
}
