/*
 * Answers content queries for a picture with one fixed file. query always returns a single row
 * whose DATA column is the static picture path, whatever the URI or selection. insert returns the
 * given URI with 1 appended, and delete and update change nothing. Tests set picture and register
 * the provider before the app queries it.
 */
package com.melviro.local.im;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The phone's gallery, outside the app: a picture's file, as the media provider answers it, and new rows for the crop app to write. */
public class GalleryProvider extends ContentProvider {

	/** The file that every picture is. */
	public static String picture;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Only the DATA column exists, so asking for any other column by name gets -1 from
		// getColumnIndex.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { picture });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns a row URI without storing anything.
		return Uri.withAppendedPath(uri, "1");
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
