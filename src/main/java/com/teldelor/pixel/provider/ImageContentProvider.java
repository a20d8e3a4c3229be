/*
 * Exposes the app's SQLite images and stitches tables as a content provider, sending each incoming
 * URI through a static UriMatcher to pick a table and an optional row filter. Queries build that
 * filter with SQLiteQueryBuilder and register the cursor for change notification. Inserts and
 * deletes write through the ImageDatabaseHelper created in onCreate and then notify the content
 * resolver, so cursors opened on matching URIs can refresh. Only the images and stitches-by-type
 * URIs accept inserts, only single-row URIs accept deletes, and updates are refused.
 */
package com.teldelor.pixel.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class ImageContentProvider extends ContentProvider {

	private static final String logTag = ImageContentProvider.class.getCanonicalName();

	private ImageDatabaseHelper dbHelper;

	/**
	 * The authority is the class's canonical name; both public URIs and every matcher pattern are
	 * built from this one value, so they stay consistent with each other.
	 */
	private static final String authority = ImageContentProvider.class.getCanonicalName();

	public static final Uri imagesUri = Uri.parse("content://" + authority + "/images");
	public static final Uri stitchesUri = Uri.parse("content://" + authority + "/stitches");

	/**
	 * A URI that matches no pattern yields NO_MATCH, which falls to the default branch in query,
	 * insert and delete and leaves getType returning null.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	// ---- image queries ----
	private static final int IMAGES = 10;
	private static final int IMAGES_ID = 20;

	// ---- stitch queries ----
	private static final int STITCHES = 30;
	private static final int STITCHES_ID = 40;
	private static final int STITCHES_BY_TYPE = 50;
	private static final int STITCHES_BY_TYPE_AND_DATE = 60;

	static {
		uriMatcher.addURI(authority, "images", IMAGES);
		uriMatcher.addURI(authority, "images/#", IMAGES_ID);

		uriMatcher.addURI(authority, "stitches", STITCHES);
		uriMatcher.addURI(authority, "stitches/#", STITCHES_ID);
		uriMatcher.addURI(authority, "stitches/*", STITCHES_BY_TYPE);
		uriMatcher.addURI(authority, "stitches/*/#", STITCHES_BY_TYPE_AND_DATE);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ImageDatabaseHelper(getContext());
		return true;
	}

	/**
	 * Returns the MIME type of the data at the given Uri, or null if it has none.
	 */
	@Override
	public String getType(Uri uri) {

		String type = null;
		switch (uriMatcher.match(uri)) {
		case IMAGES:
			type = "vnd.android.cursor.dir/images";
			break;
		case IMAGES_ID:
			type = "vnd.android.cursor.item/image";
			break;
		case STITCHES:
		case STITCHES_BY_TYPE:
			type = "vnd.android.cursor.dir/stitches";
			break;
		case STITCHES_ID:
		case STITCHES_BY_TYPE_AND_DATE:
			type = "vnd.android.cursor.item/stitch";
			break;
		}
		return type;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case IMAGES:
			queryBuilder.setTables("images");
			break;
		case IMAGES_ID:
			queryBuilder.setTables("images");
			String imageId = uri.getLastPathSegment();
			// SQLiteQueryBuilder combines this appended clause with the caller's selection using
			// AND, so a caller can narrow these filters but not widen them.
			queryBuilder.appendWhere("_id=" + imageId);
			break;
		case STITCHES:
			queryBuilder.setTables("stitches");
			break;
		case STITCHES_ID:
			queryBuilder.setTables("stitches");
			queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		case STITCHES_BY_TYPE:
			queryBuilder.setTables("stitches");
			String imageType = uri.getLastPathSegment();
			queryBuilder.appendWhere("type_key=");
			// The type segment is quoted and escaped as an SQL string literal, e.g. "sunset"
			// becomes type_key='sunset'.
			queryBuilder.appendWhereEscapeString(imageType);
			break;
		case STITCHES_BY_TYPE_AND_DATE:
			queryBuilder.setTables("stitches");
			// segments are: "stitches", type, date
			List<String> pathSegments = uri.getPathSegments();
			imageType = pathSegments.get(1);
			// The '#' pattern admits only digits, so Integer.valueOf throws NumberFormatException
			// only for values beyond int range.
			int dateKey = Integer.valueOf(pathSegments.get(2));
			queryBuilder.appendWhere("type_key=");
			queryBuilder.appendWhereEscapeString(imageType);
			queryBuilder.appendWhere(" AND date_key=" + dateKey);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// The readable database comes from the helper created in onCreate; the first call opens or
		// creates image.db.
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		// make sure that potential listeners are getting notified
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays 0 only on an unmatched URI, which throws first; SQLiteDatabase.insert returns -1
		// on failure, for which no row URI is returned.
		long id = 0;
		Uri tableUri = imagesUri;
		// The writable database is opened before matching, so even an unknown URI opens it before
		// the exception is thrown.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case IMAGES:
			id = database.insert("images", null, values);
			break;
		case STITCHES_BY_TYPE:
			String imageType = uri.getLastPathSegment();
			// This overwrites any type_key already in the caller's ContentValues with the URI
			// segment, and it changes the caller's object.
			values.put("type_key", imageType);
			id = database.insert("stitches", null, values);
			tableUri = stitchesUri;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		if (id == -1) {
			return null;
		}
		// The change is announced on the URI the caller inserted through, e.g. "stitches/sunset",
		// not on the new row's URI.
		getContext().getContentResolver().notifyChange(uri, null);
		// Each row is returned under its own table's URI, e.g. a stitch inserted as row 7 yields
		// ".../stitches/7".
		return Uri.withAppendedPath(tableUri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsDeleted = 0;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case IMAGES_ID:
			String imageId = uri.getLastPathSegment();
			String imageSelection = "_id=" + imageId;
			// With no extra selection only the id clause applies, e.g. "images/12" deletes the row
			// where _id=12.
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = database.delete("images", imageSelection, null);
			} else {
				// The caller's selection is bracketed after the id clause with "and", so it can
				// only narrow a single-row delete.
				rowsDeleted = database.delete("images", imageSelection + " and (" + selection + ")", selectionArgs);
			}
			break;
		case STITCHES_ID:
			imageId = uri.getLastPathSegment();
			imageSelection = "_id=" + imageId;
			if (TextUtils.isEmpty(selection)) {
				rowsDeleted = database.delete("stitches", imageSelection, null);
			} else {
				rowsDeleted = database.delete("stitches", imageSelection + " and (" + selection + ")", selectionArgs);
			}
			// The stitch change is announced on the stitches collection URI instead of the row
			// URI, unlike the images case, which notifies "images/<id>".
			uri = stitchesUri;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update call throws; rows change only through delete and insert, and the tables' ON
		// CONFLICT REPLACE keys let a reinsert overwrite an existing row.
		throw new UnsupportedOperationException("Update is not available on this provider");
	}
}
