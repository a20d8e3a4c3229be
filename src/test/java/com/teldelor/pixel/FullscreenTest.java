/*
 * Checks the fullscreen pager: paging, sharing, zoom, immersive mode and deleting. Each test makes
 * three photos on the first three days of this January and opens at the middle one, so a page sits
 * on each side. Swipes are real touch events sent through the decor view. The share intent is read
 * back by reflection, and the sticky IdEvent is taken as the record of the current photo.
 */
package com.teldelor.pixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.MotionEvent;
import android.view.View;

import com.teldelor.pixel.event.IdEvent;
import com.teldelor.pixel.fragment.DeleteDialogFragment;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.provider.ImageDao;
import com.teldelor.pixel.view.ViewPagerEx;

import it.sephiroth.android.library.imagezoom.ScalingImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class FullscreenTest extends AppTest {

    private List<Photo> images;
    private ViewPagerEx pager;

    @Before
    public void openTheSecondOfThreePhotos() throws Exception {
        photo("first", 0xFFFF0000, YEAR, 0, 1);
        photo("second", 0xFF00FF00, YEAR, 0, 2);
        photo("third", 0xFF0000FF, YEAR, 0, 3);
        launch();
        images = activity.getImages();
        // Opening at index 1 makes the pager's current item 1, which page() and the swipes count
        // from.
        activity.showPhoto(images.get(1).key);
        idle(500);
        pager = (ViewPagerEx) activity.findViewById(R.id.view_pager);
    }

    /**
     * The page at the position, once its photo has loaded.
     */
    private ScalingImageViewTouch page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ScalingImageViewTouch page = (ScalingImageViewTouch) pager.getChildAt(i);
            // The pager lays its pages out from the one it opened at, the second.
            if (page.getLeft() == (position - 1) * pager.getWidth()) {
                // Waits at most 100 steps of 100 ms, ten seconds of looper time, for the photo to
                // load; a page still empty after that is returned as it is.
                for (int wait = 0; wait < 100 && page.getDrawable() == null; wait++) {
                    idle(100);
                }
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private Uri sharedStream() throws Exception {
        ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(
                shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_share));
        assertTrue(share != null);
        // appcompat keeps the share intent in its internal ActivityChooserModel.
        Method get = Class.forName("android.support.v7.internal.widget.ActivityChooserModel")
                .getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getClass().getDeclaredMethod("getIntent");
        getIntent.setAccessible(true);
        Intent intent = (Intent) getIntent.invoke(model);
        // The action and type are checked before the stream is read, so a wrong intent fails here
        // and not as a mismatched uri.
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private void swipeLeft() {
        touch(pager, MotionEvent.ACTION_DOWN, 300, 200);
        // Moves from 280 down to 40 in 40 px steps after a down at 300, then lifts at 20. The 10
        // ms idles advance the clock between events, so the moves carry a speed.
        for (int x = 280; x >= 20; x -= 40) {
            idle(10);
            touch(pager, MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(pager, MotionEvent.ACTION_UP, 20, 200);
        idle(1000);
    }

    @Test
    public void thePhotoShowsAtItsPlaceAndPagingChangesThePhotoItsShareAndItsId() throws Exception {
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Uri.fromFile(new File(images.get(1).filePath)), sharedStream());

        // Swiping left goes from index 1 to 2, and the share stream and the sticky id follow the
        // photo now shown.
        swipeLeft();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Uri.fromFile(new File(images.get(2).filePath)), sharedStream());
        assertEquals(images.get(2).key, activity.getEventBus().getStickyEvent(IdEvent.class).getId());
        // The page swiped to draws its photo on itself, not offset by its place in the pager.
        ScalingImageViewTouch page = page(2);
        // The drawn rectangle must be non-empty and lie within 0 to the page's own width and
        // height.
        RectF drawn = page.getBitmapRect();
        assertTrue(drawn.toString(), drawn.width() > 0
                && new RectF(0, 0, page.getWidth(), page.getHeight()).contains(drawn));
    }

    @Test
    public void zoomingInStopsPagingAndTheFittedScaleLetsItPageAgain() {
        ScalingImageViewTouch page = page(1);
        // At three times the fitted scale the swipe stays on the page instead of paging, so the
        // current item stays 1.
        page.zoomTo(3f, 0);
        idle(500);
        swipeLeft();
        assertEquals(1, pager.getCurrentItem());

        // Back at scale 1 the same swipe pages to 2.
        page.zoomTo(1f, 0);
        idle(500);
        swipeLeft();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aTapTogglesImmersiveModeWhichSurvivesRecreation() {
        View decor = activity.getWindow().getDecorView();
        // A tap held only 50 ms turns immersive mode on, seen both in the decor view's fullscreen
        // flag and in the activity's field.
        tap(pager, 160, 200);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue(activity.fullscreen);

        // Recreation gives a new activity and window, so the decor view is fetched again before
        // its flags are read.
        activity = controller.recreate().get();
        idle(500);
        assertTrue(activity.fullscreen);
        decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // The old pager belongs to the destroyed activity, so the tap goes to the new one, and it
        // turns immersive mode off.
        pager = (ViewPagerEx) activity.findViewById(R.id.view_pager);
        tap(pager, 160, 200);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(!activity.fullscreen);
    }

    private int mediaStoreCount() {
        Cursor cursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private void clickDelete(int button) {
        // The menu item opens the confirmation, and the latest alert dialog is taken to be that
        // one.
        shadowOf(activity).clickMenuItem(R.id.menu_item_delete);
        idle(500);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle(500);
    }

    @Test
    public void deleteRemovesThePhotoFromTheMediaStoreAndTheAppAndPagesOffIt() {
        Photo deleted = images.get(1);
        // Confirming removes the middle photo from the media store and from the app's store, three
        // rows down to two, and the pager moves to index 0.
        clickDelete(DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, mediaStoreCount());
        List<Photo> left = ImageDao.getAllImages(activity);
        assertEquals(2, left.size());
        for (Photo photo : left) {
            assertNotEquals(deleted.key, photo.key);
        }
        assertEquals(images.get(0).key, activity.getEventBus().getStickyEvent(IdEvent.class).getId());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void cancelAndAConfirmationWithNoListenerChangeNothing() {
        // Cancel is clicked first. Then a dialog made by newInstance and shown directly, not from
        // the menu, is confirmed. Neither removes a photo or moves the pager off 1.
        clickDelete(DialogInterface.BUTTON_NEGATIVE);
        DeleteDialogFragment.newInstance().show(activity.getFragmentManager(), null);
        idle(500);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);

        assertEquals(3, mediaStoreCount());
        assertEquals(3, ImageDao.getAllImages(activity).size());
        assertEquals(1, pager.getCurrentItem());
    }
}
