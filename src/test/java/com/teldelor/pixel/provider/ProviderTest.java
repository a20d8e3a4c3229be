package com.teldelor.pixel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

    private static Photo photo(long mediaId, long dateTaken) {
        Photo photo = new Photo();
        photo.mediaId = mediaId;
        photo.filePath = "/photos/" + mediaId + ".jpg";
        photo.displayName = "t";
        photo.bucketName = "s";
        photo.mimeType = "l";
        photo.dateAdded = dateTaken;
        return photo;
    }

    private static Album stitch(int date, int order, String ids) {
        Album album = new Album();
        album.bucketName = "ignored";
        album.imageCount = date;
        album.sortOrder = order;
        album.coverPath = "p";
        album.coverName = "l";
        album.coverUri = ids;
        return album;
    }

    @Test
    public void imagesAreStoredNewestFirstReplacedByMediaIdAndDeletedByKey() {
        ImageDao.insertImage(context, photo(7, 100));
        ImageDao.insertImage(context, photo(8, 300));
        ImageDao.insertImage(context, photo(7, 200));

        List<Photo> images = ImageDao.getAllImages(context);
        assertEquals(2, images.size());
        assertEquals(8, images.get(0).mediaId);
        assertEquals(200, images.get(1).dateAdded);
        assertEquals("l", images.get(1).mimeType);

        ImageDao.deleteImage(context, images.get(0).key);
        images = ImageDao.getAllImages(context);
        assertEquals(1, images.size());
        assertEquals(7, images.get(0).mediaId);
    }

    @Test
    public void stitchesAreStoredUnderTheirTypeReplacedByPlaceAndReadByDate() {
        StitchDao.insertStitches(context, "month",
                Arrays.asList(stitch(201401, 0, "1,2"), stitch(201401, 1, "3"), stitch(201312, 0, "4")));
        StitchDao.insertStitches(context, "month", Arrays.asList(stitch(201401, 1, "5")));
        StitchDao.insertStitches(context, "year", Arrays.asList(stitch(2014, 0, "1")));

        List<Album> months = StitchDao.getStitchesByType(context, "month");
        assertEquals(3, months.size());
        assertEquals("month", months.get(0).bucketName);
        assertEquals("5", months.get(1).coverUri);
        assertEquals(201312, months.get(2).imageCount);

        List<Album> january = StitchDao.getStitchesByDate(context, "month", 201401);
        assertEquals(2, january.size());
        StitchDao.deleteStitch(context, january.get(0).bucketId);
        assertEquals(1, StitchDao.getStitchesByDate(context, "month", 201401).size());
        assertEquals(1, StitchDao.getStitchesByType(context, "year").size());
    }

    @Test
    public void typesAreGivenByUriAndUnknownUrisAndUpdatesAreRefused() {
        Uri images = ImageContentProvider.imagesUri;
        Uri stitches = ImageContentProvider.stitchesUri;
        assertEquals("vnd.android.cursor.dir/images", resolver.getType(images));
        assertEquals("vnd.android.cursor.item/image", resolver.getType(Uri.withAppendedPath(images, "3")));
        assertEquals("vnd.android.cursor.dir/stitches", resolver.getType(stitches));
        assertEquals("vnd.android.cursor.item/stitch", resolver.getType(Uri.withAppendedPath(stitches, "year/2014")));
        assertNull(resolver.getType(Uri.withAppendedPath(stitches, "year")));

        try {
            resolver.query(stitches, null, null, null, null);
            fail("a query of all stitches is not served");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(images, new ContentValues(), null, null);
            fail("updates are refused");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
