package com.teldelor.pixel.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the host's MediaStore (authority "media") under Robolectric: its images, in the
 * columns the app reads. Queries take a selection, and each insert or delete is notified on the
 * images URI, as the MediaStore does when a photo is added or removed.
 */
public final class MediaStoreProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;

    static {
        uriMatcher.addURI("media", "*/images/media", IMAGES);
        uriMatcher.addURI("media", "*/images/media/#", IMAGE_ID);
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE images (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT, " + Media.DATE_ADDED + " INTEGER, " + Media.DATE_TAKEN + " INTEGER, "
                + Media.LATITUDE + " REAL, " + Media.LONGITUDE + " REAL)");
        return true;
    }

    /**
     * Holds the image files of a folder, one row each, dated by their modification time; they
     * were there before the app, so nothing is notified.
     */
    public void addFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("Not a folder: " + folder);
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                database.insert("images", null, row(file, file.lastModified(), file.lastModified()));
            }
        }
    }

    /**
     * A row for an image file taken and added at the given times, in milliseconds.
     */
    public static ContentValues row(File file, long dateTaken, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.DATE_TAKEN, dateTaken);
        values.put(Media.DATE_ADDED, dateAdded / 1000);
        return values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query("images", projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = database.insert("images", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.delete("images", where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * The selection of the URI's rows: all images, or the one of its id.
     */
    private static String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case IMAGES:
                return selection;
            case IMAGE_ID:
                return DatabaseUtils.concatenateWhere(Media._ID + " = ?", selection);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return uriMatcher.match(uri) != IMAGE_ID ? selectionArgs : DatabaseUtils.appendSelectionArgs(
                new String[] {uri.getLastPathSegment()}, selectionArgs == null ? new String[0] : selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws in this stub, unlike the MediaStore, which updates the matching
        // rows.
        throw new UnsupportedOperationException("The app does not update the MediaStore");
    }

    @Override
    public String getType(Uri uri) {
        return uriMatcher.match(uri) == IMAGE_ID ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }
}
