/*
 * Loads images on a shared pool of two threads and hands them to the main looper for display. load
 * tags the view with the URI before starting, and the posted result is shown only while that tag
 * still matches, so when a recycled view gets a new URI the older result is dropped. decode reads
 * the whole source into memory and subsamples it when a size is given. Any failure gives null,
 * which leaves the view as it was or shows the fallback.
 */
package lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melviro.local.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from an http URL or a local file path off the main thread and shows it in an
 * ImageView. A view that was handed another image meanwhile keeps the newer one.
 */
public class BitmapHelper {

	private static BitmapHelper instance;
	/**
	 * At most two decodes run at once across the whole app; further requests wait in the pool's
	 * queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static BitmapHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapHelper();
		}
		return instance;
	}

	public void display(ImageView view, String uri) {
		display(view, uri, 0, 0);
	}

	public void display(ImageView view, String uri, int width, int height) {
		load(view, uri, width, height, 0);
	}

	/**
	 * Shows the default head of the user type (1 business, else personal) until the avatar loads,
	 * and keeps it when the avatar can't be had.
	 */
	public void displayAvatar(ImageView view, String uri, int userType) {
		int head = userType == 1 ? R.drawable.my_head_2 : R.drawable.my_head_1;
		view.setImageResource(head);
		load(view, uri, 0, 0, head);
	}

	private void load(final ImageView view, final String uri, final int width, final int height, final int fallback) {
		// The tag is set before the empty check, so an empty URI still supersedes a pending load
		// for this view, and that load's result is dropped.
		view.setTag(R.id.iv_load, uri);
		if (uri == null || uri.trim().length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(uri, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view was given another URI, or an empty one, since this load
						// started.
						if (!uri.equals(view.getTag(R.id.iv_load))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else if (fallback != 0) {
							view.setImageResource(fallback);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String uri, int width, int height) {
		try {
			// Any URI starting with http, https included, is opened as a URL; anything else is
			// read as a file path.
			InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole source is buffered so that the bounds and then the pixels can be decoded
			// from the same bytes.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Without a positive width and height the image is decoded at full size.
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// Takes the smaller ratio so neither side ends smaller than asked: 2000x1500 for
				// 200x300 gives min(10, 5) = 5, and the max keeps it at 1 for an image smaller
				// than the target.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		}
	}
}
