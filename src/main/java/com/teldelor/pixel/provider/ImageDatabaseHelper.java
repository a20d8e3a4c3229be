/*
 * Creates and versions the SQLite file image.db that backs the provider, defining the images and
 * stitches tables with the same SQL in onCreate and in onUpgrade. Each table has an autoincrement
 * _id, NOT NULL on every other column, and a uniqueness key that replaces the existing row on
 * conflict.
 */
package com.teldelor.pixel.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageDatabaseHelper extends SQLiteOpenHelper {

	private static final String logTag = ImageDatabaseHelper.class.getCanonicalName();

	public ImageDatabaseHelper(Context context) {
		// The version is 1; raising this number makes onUpgrade run on existing installs.
		super(context, "image.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// external_id is the uniqueness key, so at most one row per external media id is kept and
		// a later insert with the same id replaces the earlier row.
		String cmd = "CREATE TABLE images ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "external_id INTEGER NOT NULL,file_path"
				+ " TEXT NOT NULL,thumb_file_path"
				+ " TEXT NOT NULL,stitch_small_file_path"
				+ " TEXT NOT NULL,stitch_large_file_path"
				+ " TEXT NOT NULL,date_taken INTEGER NOT NULL,"
				+ "latitude REAL NOT NULL,"
				+ "longitude REAL NOT NULL, UNIQUE ("
				+ "external_id) ON CONFLICT REPLACE)";

		db.execSQL(cmd);

		// A stitch is unique per (type_key, date_key, order_key); inserting the same triple again
		// replaces the earlier row.
		cmd = "CREATE TABLE stitches ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type_key TEXT NOT NULL,date_key"
				+ " INTEGER NOT NULL,order_key"
				+ " INTEGER NOT NULL,file_path_portrait"
				+ " TEXT NOT NULL,file_path_landscape"
				+ " TEXT NOT NULL,image_ids TEXT NOT NULL, "
				+ "UNIQUE (type_key, date_key"
				+ ", order_key) ON CONFLICT REPLACE)";

		db.execSQL(cmd);
	}

	/**
	 * This method returns this custom SQLite database back to a known state.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops both tables before recreating them, so every stored image and stitch row
		// is lost whatever the old and new versions are.
		db.execSQL("DROP TABLE IF EXISTS images");
		String cmd = "CREATE TABLE images ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "external_id INTEGER NOT NULL,file_path"
				+ " TEXT NOT NULL,thumb_file_path"
				+ " TEXT NOT NULL,stitch_small_file_path"
				+ " TEXT NOT NULL,stitch_large_file_path"
				+ " TEXT NOT NULL,date_taken INTEGER NOT NULL,"
				+ "latitude REAL NOT NULL,"
				+ "longitude REAL NOT NULL, UNIQUE ("
				+ "external_id) ON CONFLICT REPLACE)";
		db.execSQL(cmd);

		db.execSQL("DROP TABLE IF EXISTS stitches");
		cmd = "CREATE TABLE stitches ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type_key TEXT NOT NULL,date_key"
				+ " INTEGER NOT NULL,order_key"
				+ " INTEGER NOT NULL,file_path_portrait"
				+ " TEXT NOT NULL,file_path_landscape"
				+ " TEXT NOT NULL,image_ids TEXT NOT NULL, "
				+ "UNIQUE (type_key, date_key"
				+ ", order_key) ON CONFLICT REPLACE)";
		db.execSQL(cmd);
	}
}
