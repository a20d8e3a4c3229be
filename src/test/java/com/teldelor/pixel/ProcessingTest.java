/*
 * Checks the processor's passes from end to end: what a pass stores, the mosaics it writes, the
 * progress dialog it drives and how a media store change is taken in. Most tests launch over
 * photos in the temporary folder and read back ImageDao, StitchDao and the activity.
 */
package com.teldelor.pixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore.Images.Media;

import com.teldelor.pixel.host.MediaStoreProvider;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.provider.ImageDao;
import com.teldelor.pixel.provider.StitchDao;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ProcessingTest extends AppTest {

    @Test
    public void aPassStoresEachPhotoWithItsThumbnailsAndStitchesThemByYearAndMonth() throws Exception {
        // Stored newest first, these group into one stitch per year and per month. Each stitch's
        // id list keeps that order, since buildStitches groups in list order.
        photo("march", 0xFFFF0000, YEAR - 1, 2, 10);
        photo("january", 0xFF00FF00, YEAR, 0, 5);
        photo("january2", 0xFF0000FF, YEAR, 0, 20);
        launch();

        List<Photo> images = ImageDao.getAllImages(activity);
        assertEquals(3, images.size());
        assertTrue(images.get(0).filePath.endsWith("january2.jpg"));
        assertTrue(images.get(2).filePath.endsWith("march.jpg"));
        for (Photo image : images) {
            assertTrue(new File(image.thumbPath).isFile());
            assertTrue(new File(image.smallStitchPath).isFile());
            assertTrue(new File(image.largeStitchPath).isFile());
        }
        String thisYear = images.get(0).key + "," + images.get(1).key;
        String lastYear = String.valueOf(images.get(2).key);

        List<Album> years = StitchDao.getStitchesByType(activity, "year");
        assertEquals(2, years.size());
        assertEquals(YEAR, years.get(0).dateKey);
        assertEquals(thisYear, years.get(0).imageIds);
        assertEquals(YEAR - 1, years.get(1).dateKey);
        assertEquals(lastYear, years.get(1).imageIds);

        // Month keys count months from 0.
        List<Album> months = StitchDao.getStitchesByType(activity, "month");
        assertEquals(2, months.size());
        // January of this year keys as YEAR * 100 + 0, and last March as (YEAR - 1) * 100 + 2.
        assertEquals(YEAR * 100, months.get(0).dateKey);
        assertEquals(thisYear, months.get(0).imageIds);
        assertEquals((YEAR - 1) * 100 + 2, months.get(1).dateKey);

        // One row of cells as the grid shows them: the 320 px edge in 4 (years) or 2 (months)
        // portrait columns, and as many of those cells as fit the 470 px edge in landscape.
        assertSize(320, 80, years.get(0).portraitPath);
        assertSize(400, 80, years.get(0).landscapePath);
        assertSize(320, 160, months.get(0).portraitPath);
        assertSize(320, 160, months.get(0).landscapePath);
        assertEquals(2, activity.getYears().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMosaicLeavesTheCellOfAMissingImageBlack() throws Exception {
        File red = photo("red", 0xFFFF0000, YEAR, 0, 1);
        // gone.jpg is never written. 128 px is two cells of the red photo's 64 px width; (32, 24)
        // is the middle of the missing cell and (96, 24) of the red one.
        Bitmap mosaic = ImageUtils.createMosaic(
                Arrays.asList(new File(folder.getRoot(), "gone.jpg").getPath(), red.getPath()), 2);
        assertEquals(128, mosaic.getWidth());
        assertEquals(Color.BLACK, mosaic.getPixel(32, 24));
        assertEquals(0xFF, Color.red(mosaic.getPixel(96, 24)));
    }

    private static void assertSize(int width, int height, String path) {
        // Reads only the bounds, not the pixels, and compares them as one string so a failure
        // shows both.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(width + "x" + height, bounds.outWidth + "x" + bounds.outHeight);
    }

    @Test
    public void theFirstLaunchShowsEachStepUntilTheProcessorIsDoneAndLaterLaunchesShowNone() throws Exception {
        photo("a", 0xFFFF0000, YEAR, 3, 1);
        // No wait for the pass here, so the dialog is read while the pass is still running.
        host = new com.teldelor.pixel.host.AndroidHost(folder.getRoot());
        controller = host.launch();
        activity = controller.get();
        assertEquals(activity.getString(R.string.processor_status_thumbnails), dialogMessage());
        // setStatus posts one notice per listener to the main looper, and idle(10) lets them reach
        // the dialog.
        host.processor().setStatus(ProcessorStatus.YEARS);
        idle(10);
        assertEquals(activity.getString(R.string.processor_status_years), dialogMessage());
        host.processor().setStatus(ProcessorStatus.MONTHS);
        idle(10);
        assertEquals(activity.getString(R.string.processor_status_months), dialogMessage());

        waitForPass();
        assertNull(activity.getFragmentManager().findFragmentByTag(
                com.teldelor.pixel.fragment.ProgressDialogFragment.class.getCanonicalName()));

        MainActivity again = host.launch().get();
        assertNull(again.processingDialog);
    }

    @Test
    public void anActivityTurnedOnceAndThenFinishedLeavesTheServiceUnbound() throws Exception {
        photo("a", 0xFFFF0000, YEAR, 3, 1);
        launch();
        // After one recreation, finishing and destroying must leave no service connection bound.
        controller.recreate();
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }

    private String dialogMessage() {
        return shadowOf((ProgressDialog) activity.processingDialog.getDialog()).getMessage().toString();
    }

    @Test
    public void aMediaStoreChangeStartsAPassThatTakesInNewPhotosAndDropsDeletedOnes() throws Exception {
        photo("gone", 0xFFFF0000, YEAR, 1, 1);
        photo("stays", 0xFF00FF00, YEAR, 1, 2);
        launch();
        Photo gone = ImageDao.getAllImages(activity).get(1);
        assertTrue(gone.filePath.endsWith("gone.jpg"));

        ContentResolver resolver = activity.getContentResolver();
        // Removing only the media store row is enough for the next pass to drop the stored photo.
        resolver.delete(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, gone.mediaId), null, null);
        File added = photo("added", 0xFF0000FF, YEAR, 1, 3);
        // process() takes in only rows with DATE_ADDED after the last scan, in seconds, and the
        // time given here is 2 s ahead of now.
        resolver.insert(Media.EXTERNAL_CONTENT_URI,
                MediaStoreProvider.row(added, added.lastModified(), System.currentTimeMillis() + 2000));
        waitForPass();

        List<Photo> images = ImageDao.getAllImages(activity);
        assertEquals(2, images.size());
        assertTrue(images.get(0).filePath.endsWith("added.jpg"));
        String keys = images.get(0).key + "," + images.get(1).key;
        // The rebuilt year stitch holds added and stays, newest first, without the deleted key.
        assertEquals(keys, StitchDao.getStitchesByType(activity, "year").get(0).imageIds);
        assertEquals(keys, activity.getMonths().get(0).imageIds);
        assertFalse(activity.getYears().get(0).imageIds.contains(String.valueOf(gone.key)));
    }
}
