/*
 * Tests the image and stitch storage through the application's ContentResolver. It covers
 * ordering, replacement and deletion in ImageDao and StitchDao, deletes on a single-row URI,
 * inserting a stitch under a type URI, the MIME type of each URI form, and the refusal of updates.
 */
package com.teldelor.pixel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.teldelor.pixel.AppTest;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class ProviderTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Builds a Photo whose file path follows from its media id and whose other paths are distinct
     * one-letter values, so a replaced row can be told apart by its fields.
     */
    private static Photo photo(long mediaId, long dateTaken) {
        Photo photo = new Photo();
        photo.mediaId = mediaId;
        photo.filePath = "/photos/" + mediaId + ".jpg";
        photo.thumbPath = "t";
        photo.smallStitchPath = "s";
        photo.largeStitchPath = "l";
        photo.dateTaken = dateTaken;
        return photo;
    }

    /**
     * The type set here is not what gets stored: insertStitches stores the type it is given, as
     * the month test's first row shows.
     */
    private static Album stitch(int date, int order, String ids) {
        Album album = new Album();
        album.type = "ignored";
        album.dateKey = date;
        album.sortOrder = order;
        album.portraitPath = "p";
        album.landscapePath = "l";
        album.imageIds = ids;
        return album;
    }

    @Test
    public void imagesAreStoredNewestFirstReplacedByMediaIdAndDeletedByKey() {
        ImageDao.insertImage(context, photo(7, 100));
        ImageDao.insertImage(context, photo(8, 300));
        // Media id 7 again: this row replaces the first one, so two rows remain, with 8 (taken at
        // 300) ahead of 7 (taken at 200).
        ImageDao.insertImage(context, photo(7, 200));

        List<Photo> images = ImageDao.getAllImages(context);
        assertEquals(2, images.size());
        assertEquals(8, images.get(0).mediaId);
        assertEquals(200, images.get(1).dateTaken);
        assertEquals("l", images.get(1).largeStitchPath);

        // Deleting by key removes media 8, the newest, and leaves 7.
        ImageDao.deleteImage(context, images.get(0).key);
        images = ImageDao.getAllImages(context);
        assertEquals(1, images.size());
        assertEquals(7, images.get(0).mediaId);
    }

    @Test
    public void stitchesAreStoredUnderTheirTypeReplacedByPlaceAndReadByDate() {
        StitchDao.insertStitches(context, "month",
                Arrays.asList(stitch(201401, 0, "1,2"), stitch(201401, 1, "3"), stitch(201312, 0, "4")));
        // This has the same type, date 201401 and order 1 as the second row, so it replaces that
        // row. The month list stays at three rows, ordered 201401/0, then 201401/1 with ids "5",
        // then 201312/0.
        StitchDao.insertStitches(context, "month", Arrays.asList(stitch(201401, 1, "5")));
        // A year stitch is kept apart from the month ones and survives the month delete below.
        StitchDao.insertStitches(context, "year", Arrays.asList(stitch(2014, 0, "1")));

        List<Album> months = StitchDao.getStitchesByType(context, "month");
        assertEquals(3, months.size());
        assertEquals("month", months.get(0).type);
        assertEquals("5", months.get(1).imageIds);
        assertEquals(201312, months.get(2).dateKey);

        List<Album> january = StitchDao.getStitchesByDate(context, "month", 201401);
        assertEquals(2, january.size());
        // Deleting one of January's two rows by id leaves one row for that date and leaves the
        // year stitch untouched.
        StitchDao.deleteStitch(context, january.get(0).id);
        assertEquals(1, StitchDao.getStitchesByDate(context, "month", 201401).size());
        assertEquals(1, StitchDao.getStitchesByType(context, "year").size());
    }

    @Test
    public void aSingleRowDeleteKeepsToItsRowWhateverTheSelection() {
        ImageDao.insertImage(context, photo(7, 100));
        ImageDao.insertImage(context, photo(8, 200));
        // Index 1 is media 7, the older photo.
        long key = ImageDao.getAllImages(context).get(1).key;
        // The id in the URI confines the delete to one row even though the selection matches both,
        // so the count is 1.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ImageContentProvider.imagesUri, key),
                "external_id=? OR external_id=?", new String[] {"7", "8"}));
        assertEquals(1, ImageDao.getAllImages(context).size());

        StitchDao.insertStitches(context, "year", Arrays.asList(stitch(2014, 0, "1"), stitch(2013, 0, "2")));
        long id = StitchDao.getStitchesByType(context, "year").get(0).id;
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ImageContentProvider.stitchesUri, id),
                "date_key=? OR date_key=?", new String[] {"2014", "2013"}));
        assertEquals(1, StitchDao.getStitchesByType(context, "year").size());
    }

    @Test
    public void anInsertedStitchIsFoundAtTheUriItIsGivenAndAmongAllStitches() {
        ContentValues values = new ContentValues();
        values.put("date_key", 2014);
        values.put("order_key", 0);
        values.put("file_path_portrait", "p");
        values.put("file_path_landscape", "l");
        values.put("image_ids", "1");
        // The last path segment gives the stitch its type, since the values hold no type_key.
        Uri stitch = resolver.insert(Uri.withAppendedPath(ImageContentProvider.stitchesUri, "year"), values);

        // The returned URI itself is queried and yields the new row.
        Cursor cursor = resolver.query(stitch, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("year", cursor.getString(cursor.getColumnIndexOrThrow("type_key")));
        assertEquals(1, resolver.query(ImageContentProvider.stitchesUri, null, null, null, null).getCount());
    }

    @Test
    public void typesAreGivenByUriAndUpdatesAreRefused() {
        Uri images = ImageContentProvider.imagesUri;
        Uri stitches = ImageContentProvider.stitchesUri;
        assertEquals("vnd.android.cursor.dir/images", resolver.getType(images));
        assertEquals("vnd.android.cursor.item/image", resolver.getType(Uri.withAppendedPath(images, "3")));
        assertEquals("vnd.android.cursor.dir/stitches", resolver.getType(stitches));
        // A type followed by a date is one stitch; a type alone, on the next line, is still a
        // directory.
        assertEquals("vnd.android.cursor.item/stitch", resolver.getType(Uri.withAppendedPath(stitches, "year/2014")));
        assertEquals("vnd.android.cursor.dir/stitches", resolver.getType(Uri.withAppendedPath(stitches, "year")));

        try {
            // Updates throw UnsupportedOperationException, so reaching fail means an update was
            // accepted.
            resolver.update(images, new ContentValues(), null, null);
            fail("updates are refused");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
