/*
 * Launches the activity over one stored photo and checks the first screen: a SmallGridFragment in
 * the content container, a MediaRouteActionProvider behind the media-route menu item, one image,
 * one year and one month from that photo, and an image server that listens on a port and gives the
 * photo a URI.
 */
package com.teldelor.pixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;

import com.teldelor.pixel.fragment.SmallGridFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheYearGridWithTheCastButtonAndServesImages() throws Exception {
        photo("a", 0xFFFF0000, YEAR, 0, 5);
        launch();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_container) instanceof SmallGridFragment);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item))
                instanceof MediaRouteActionProvider);
        assertEquals(1, activity.getImages().size());
        assertEquals(1, activity.getYears().size());
        assertEquals(1, activity.getMonths().size());
        int port = MainApplication.getImageServer().getListeningPort();
        // Any port from 8080 to 8089 passes, and the message names the port that was bound if the
        // check fails.
        assertTrue("port " + port, port >= 8080 && port < 8090);
        assertNotNull(MainApplication.getImageServer().getImageUri(activity.getImages().get(0).key));
    }
}
