/*
 * Converts Photo objects to and from rows of the images table through the content resolver and the
 * provider's images URI, without opening the database directly. getAllImages and readImage read
 * rows, while insertImage and deleteImage write them. readImage expects a cursor already
 * positioned on a row that holds the nine columns requested in getAllImages.
 */
package com.teldelor.pixel.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.teldelor.pixel.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class ImageDao {

	private static final String logTag = ImageDao.class.getCanonicalName();

	public static List<Photo> getAllImages(Context context) {

		List<Photo> list = new ArrayList<Photo>();
		Photo image;

		// lookup the internal thumbnails
		String[] columns = { "_id", "external_id",
				"file_path", "thumb_file_path",
				"stitch_small_file_path", "stitch_large_file_path",
				"date_taken", "latitude", "longitude", };
		// Rows come back newest first, ordered by date_taken descending.
		Cursor pCur = context.getContentResolver().query(ImageContentProvider.imagesUri, columns, null, null, "date_taken DESC");

		// On an empty table moveToFirst returns false and the method returns an empty list.
		if (pCur.moveToFirst()) {
			while (!pCur.isAfterLast()) {
				image = readImage(pCur);
				list.add(image);
				pCur.moveToNext();
			}
		}
		pCur.close();

		return list;
	}

	public static void insertImage(Context context, Photo image) {
		Uri insertCallUri = ImageContentProvider.imagesUri;
		ContentValues values = new ContentValues();

		values.put("external_id", image.mediaId);
		values.put("file_path", image.filePath);
		values.put("thumb_file_path", image.thumbPath);
		values.put("stitch_small_file_path", image.smallStitchPath);
		values.put("stitch_large_file_path", image.largeStitchPath);
		values.put("date_taken", image.dateTaken);
		values.put("latitude", image.latitude);
		values.put("longitude", image.longitude);

		// external_id is UNIQUE with ON CONFLICT REPLACE, so inserting a Photo whose mediaId
		// already exists replaces that row, and the replacement gets a new autoincrement _id.
		context.getContentResolver().insert(insertCallUri, values);
	}

	public static void deleteImage(Context context, long rowId) {

		// rowId is the _id column (Photo.key), not mediaId; e.g. 12 builds ".../images/12", which
		// the provider matches as a single image.
		Uri deleteCallUri = Uri.withAppendedPath(ImageContentProvider.imagesUri, String.valueOf(rowId));

		context.getContentResolver().delete(deleteCallUri, null, null);
	}

	public static Photo readImage(Cursor cursor) {

		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor's projection lacks
		// any of these columns.
		long key = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		long mediaId = cursor.getLong(cursor.getColumnIndexOrThrow("external_id"));
		String filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
		String thumbPath = cursor.getString(cursor.getColumnIndexOrThrow("thumb_file_path"));
		String smallPath = cursor.getString(cursor.getColumnIndexOrThrow("stitch_small_file_path"));
		String largePath = cursor.getString(cursor.getColumnIndexOrThrow("stitch_large_file_path"));
		long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow("date_taken"));
		double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
		double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));

		Photo photo = new Photo();
		photo.key = key;
		photo.mediaId = mediaId;
		photo.filePath = filePath;
		photo.thumbPath = thumbPath;
		photo.smallStitchPath = smallPath;
		photo.largeStitchPath = largePath;
		photo.dateTaken = dateTaken;
		photo.latitude = latitude;
		photo.longitude = longitude;
		return photo;
	}
}
