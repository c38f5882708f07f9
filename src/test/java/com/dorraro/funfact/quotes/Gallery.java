/*
 * Answers MediaStore requests for the tests from one static list of file paths. A picture's number
 * in its URI is the file's place in that list, counted from one. add and call put files in, query
 * turns a URI back into its path, and the other operations do nothing.
 */
package com.dorraro.funfact.quotes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's media store for the tests: it scans files into numbered pictures and answers each
 * picture's DATA column with its file.
 */
public class Gallery extends ContentProvider {
	static final List<String> files = new ArrayList<String>();

	/** Registers the gallery on the phone, empty. */
	static void install() {
		// The list is static and outlives each test, so it is emptied here to restart the
		// numbering at 1.
		files.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** The picture that a file is in the gallery. */
	static Uri add(String file) {
		files.add(file);
		// The number is taken after adding, so the first file gets ".../media/1".
		return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + files.size());
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// The method name is ignored, and whatever comes as arg is added as a file.
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		// Reverses the numbering, so ".../media/1" gives index 0; the projection, selection and
		// order are ignored, and a number never handed out throws.
		cursor.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment()) - 1) });
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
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
