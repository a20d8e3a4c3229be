/*
 * Checks the year and month grids and the way into a photo: taps, the long-press preview, headers,
 * and back and up. Five photos are used, four in this year's first four months and one from last
 * March. Cells are hit by their place in the 80 px and 160 px cells the setup comment gives. Rows
 * come from the shown fragment's sticky-header list, and an open photo is checked by pager index
 * and sticky IdEvent.
 */
package com.teldelor.pixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelor.pixel.event.IdEvent;
import com.teldelor.pixel.fragment.FullscreenPhotoFragment;
import com.teldelor.pixel.fragment.LargeGridFragment;
import com.teldelor.pixel.fragment.SmallGridFragment;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.view.ViewPagerEx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GridTest extends AppTest {

    private List<Photo> images;

    @Before
    public void launchOverFivePhotos() throws Exception {
        photo("lastYear", 0xFFFF0000, YEAR - 1, 2, 1);
        photo("january", 0xFF00FF00, YEAR, 0, 1);
        photo("february", 0xFF0000FF, YEAR, 1, 1);
        photo("march", 0xFFFFFF00, YEAR, 2, 1);
        photo("april", 0xFF00FFFF, YEAR, 3, 1);
        launch();
        // Newest first: april, march, february, january, lastYear; the year grid's first row
        // holds the first four in its 80 px cells, the month grid one photo a row in 160 px cells.
        images = activity.getImages();
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.content_container);
    }

    private StickyListHeadersListView list() {
        return (StickyListHeadersListView) shown().getView().findViewById(R.id.content_list);
    }

    private ImageView row(int position) {
        StickyListHeadersListView list = list();
        // Adapter positions become child indexes by taking off the first visible position, so only
        // rows on screen can be read.
        return (ImageView) list.getListChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.image);
    }

    private String header(int position) {
        // Builds the header view with no view to reuse and reads its text.
        return ((TextView) list().getAdapter().getHeaderView(position, null, list())).getText().toString();
    }

    private void assertFullscreenPhoto(int index) {
        assertTrue(shown() instanceof FullscreenPhotoFragment);
        assertEquals(index, ((ViewPagerEx) shown().getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(images.get(index).key, activity.getEventBus().getStickyEvent(IdEvent.class).getId());
    }

    @Test
    public void aTapOnAYearCellOpensItsMonthAndATapThereOpensThePhoto() {
        assertEquals(String.valueOf(YEAR), header(0));
        // x = 2 * 80 + 40 is the middle of the first row's third cell, February, so the month grid
        // opens scrolled to February's row, 2.
        tap(row(0), 2 * 80 + 40, 40);

        assertTrue(shown() instanceof LargeGridFragment);
        assertEquals(2, list().getFirstVisiblePosition());
        // As on the 31st of a month, which February and many others lack.
        ReflectionHelpers.<Calendar>getField(list().getAdapter(), "calendar").set(Calendar.DAY_OF_MONTH, 31);
        assertEquals("February", header(2));
        // This year's month shows no year, while another year's month carries it.
        assertEquals("March " + (YEAR - 1), header(4));

        tap(row(2), 40, 80);
        assertFullscreenPhoto(2);
    }

    @Test
    public void aLongPressPreviewsThePhotoUnderTheFingerAndReleasingOpensIt() {
        ImageView firstRow = row(0);
        View preview = shown().getView().findViewById(R.id.floating_image_container);
        // Held at the middle of the second cell, March, for 1000 ms of looper time, the touch
        // shows the preview. Sliding to the fourth cell, January, and lifting opens photo 3.
        touch(firstRow, MotionEvent.ACTION_DOWN, 80 + 40, 40);
        idle(1000);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(((ImageView) preview.findViewById(R.id.floating_image)).getDrawable());

        touch(firstRow, MotionEvent.ACTION_MOVE, 3 * 80 + 40, 40);
        touch(firstRow, MotionEvent.ACTION_UP, 3 * 80 + 40, 40);
        idle(500);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertFullscreenPhoto(3);
    }

    @Test
    public void aLongPressOffTheCellsShowsNothingAndOpensNothing() {
        ImageView secondRow = row(1);
        View preview = shown().getView().findViewById(R.id.floating_image_container);
        // Row 1 holds last year's single photo in its first cell, so the fourth cell is empty. No
        // preview shows, and the release leaves the year grid in place.
        touch(secondRow, MotionEvent.ACTION_DOWN, 3 * 80 + 40, 40);
        idle(1000);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        touch(secondRow, MotionEvent.ACTION_UP, 3 * 80 + 40, 40);
        idle(500);
        assertTrue(shown() instanceof SmallGridFragment);
    }

    @Test
    public void backAndUpLeaveThePhotoAndTheMonthInTurnAndUpHidesAtTheYears() {
        // The first cell, April, opens its month, where row 0 is April again, so photo 0 opens.
        tap(row(0), 40, 40);
        tap(row(0), 40, 80);
        assertFullscreenPhoto(0);

        activity.onBackPressed();
        idle(500);
        assertTrue(shown() instanceof LargeGridFragment);
        // Up from the month grid returns to the years, where the up indicator is hidden.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle(500);
        assertTrue(shown() instanceof SmallGridFragment);
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
