/*
 * Converts Album objects to and from rows of the stitches table through the content resolver.
 * Every URI it builds is the stitches URI with one more segment: the type for reads and inserts,
 * the row id for deletes. Reads go through readStitch, which expects a cursor positioned on a row
 * with the seven columns requested by the getters. Writes use the provider's stitches-by-type
 * insert path and its single-row delete path.
 */
package com.teldelor.pixel.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.teldelor.pixel.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Album objects onto the stitches table.
 */
public class StitchDao {

	private static final String logTag = StitchDao.class.getCanonicalName();

	public static List<Album> getStitchesByType(Context context,
			String imageType) {

		List<Album> list = new ArrayList<Album>();
		Album stitch;

		// lookup the stitches of the given type
		String[] columns = { "_id", "type_key",
				"date_key", "order_key",
				"file_path_portrait", "file_path_landscape",
				"image_ids", };

		// "stitches/<type>" matches the by-type pattern unless the type is all digits, which the
		// provider reads as a row id.
		Uri loadCallUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, imageType);
		// Results are ordered newest date_key first, then by order_key ascending within each date.
		Cursor pCur = context.getContentResolver().query(loadCallUri, columns,
				null, null, "date_key DESC, order_key ASC");

		// An empty result makes moveToFirst return false, so an empty list is returned.
		if (pCur.moveToFirst()) {
			while (!pCur.isAfterLast()) {
				stitch = readStitch(pCur);
				list.add(stitch);
				pCur.moveToNext();
			}
		}
		pCur.close();

		return list;
	}

	public static List<Album> getStitchesByDate(Context context,
			String imageType, int dateKey) {

		List<Album> list = new ArrayList<Album>();
		Album stitch;

		// lookup the stitches of the given type and date
		String[] columns = { "_id", "type_key",
				"date_key", "order_key",
				"file_path_portrait", "file_path_landscape",
				"image_ids", };
		// The date goes in as a bound selection rather than through a "stitches/<type>/<date>"
		// URI; the provider ANDs it with its type_key clause, e.g. type "sunset" and dateKey 20
		// select rows with type_key='sunset' AND date_key=20.
		String whereClause = "date_key= ?";
		String[] whereArgs = { String.valueOf(dateKey) };

		Uri loadCallUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, imageType);
		Cursor cursor = context.getContentResolver().query(loadCallUri, columns,
				whereClause, whereArgs, "order_key ASC");

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				stitch = readStitch(cursor);
				list.add(stitch);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return list;
	}

	/**
	 * Each row whose (type, dateKey, sortOrder) matches a stored row replaces it under the table's
	 * REPLACE rule, and every per-row insert notifies the type URI; an empty list still calls
	 * bulkInsert but inserts nothing.
	 */
	public static void insertStitches(Context context, String imageType, List<Album> stitches) {
		Uri insertCallUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, imageType);

		List<ContentValues> valueList = new ArrayList<ContentValues>(stitches.size());
		ContentValues values;
		for (Album stitch : stitches) {
			values = new ContentValues();
			values.put("type_key", stitch.type);
			values.put("date_key", stitch.dateKey);
			values.put("order_key", stitch.sortOrder);
			values.put("file_path_portrait", stitch.portraitPath);
			values.put("file_path_landscape", stitch.landscapePath);
			values.put("image_ids", stitch.imageIds);
			valueList.add(values);
		}
		// bulkInsert falls back to one insert per value against this URI, so each row's type_key
		// is overwritten with the URI's imageType, not stitch.type.
		context.getContentResolver().bulkInsert(insertCallUri, valueList.toArray(new ContentValues[valueList.size()]));
	}

	public static void deleteStitch(Context context, long rowId) {

		// rowId is the _id column (Album.id); e.g. 7 gives ".../stitches/7", which the provider
		// matches as a single stitch.
		Uri deleteCallUri = Uri.withAppendedPath(ImageContentProvider.stitchesUri, String.valueOf(rowId));

		context.getContentResolver().delete(deleteCallUri, null, null);
	}

	public static Album readStitch(Cursor cursor) {

		// getColumnIndexOrThrow throws IllegalArgumentException if any of these columns is missing
		// from the cursor's projection.
		long key = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		String imageType = cursor.getString(cursor.getColumnIndexOrThrow("type_key"));
		int dateKey = cursor.getInt(cursor.getColumnIndexOrThrow("date_key"));
		int order = cursor.getInt(cursor.getColumnIndexOrThrow("order_key"));
		String portraitPath = cursor.getString(cursor.getColumnIndexOrThrow("file_path_portrait"));
		String landscapePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path_landscape"));
		// image_ids is copied as the raw stored text; nothing here splits or parses it.
		String imageIds = cursor.getString(cursor.getColumnIndexOrThrow("image_ids"));

		Album album = new Album();
		album.id = key;
		album.type = imageType;
		album.dateKey = dateKey;
		album.sortOrder = order;
		album.portraitPath = portraitPath;
		album.landscapePath = landscapePath;
		album.imageIds = imageIds;

		return album;
	}
}
