/*
 * Tests casting from the photo viewer. Before each test, two photos are stored, the activity is
 * launched showing the first one, and the test takes the CastDevice from the router's route and
 * the activity's CastManager. Tests click the cast button to select or unselect that route. They
 * then check what reached the device (its running application, channel and messages) and the
 * manager's fields. One test instead fetches a sent URL from the image server over HTTP.
 */
package com.teldelor.pixel.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.teldelor.pixel.AppTest;
import com.teldelor.pixel.MainApplication;
import com.teldelor.pixel.R;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.view.ViewPagerEx;

import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class CastTest extends AppTest {

    private List<Photo> images;
    private CastDevice device;
    private CastManager manager;

    @Before
    public void showAPhoto() throws Exception {
        photo("red", 0xFFFF0000, YEAR, 0, 2);
        photo("blue", 0xFF0000FF, YEAR, 0, 1);
        launch();
        images = activity.getImages();
        activity.showPhoto(images.get(0).key);
        idle(500);
        // MediaRouter.getInstance keys its router by the application context, so this is the same
        // router and route that the activity's cast button selects.
        device = CastDevice.getFromBundle(MediaRouter.getInstance(activity).getRoutes().get(0).getExtras());
        // getDeclaredField finds only fields declared on the activity's own class. The manager is
        // read this way so the tests can check its apiClient, castDevice and launched fields.
        Field field = activity.getClass().getDeclaredField("castManager");
        field.setAccessible(true);
        manager = (CastManager) field.get(activity);
    }

    /**
     * The button toggles: with no route selected it selects the cast route, and otherwise it
     * unselects it. idle(500) follows before anything is checked.
     */
    private void clickCastButton() {
        MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.media_route_menu_item))
                .performClick();
        idle(500);
    }

    private String url(int index) {
        return MainApplication.getImageServer().getImageUri(images.get(index).key).toString();
    }

    /**
     * Disconnected means the manager has dropped its client and device and cleared launched, and
     * the device reports no connection.
     */
    private void assertDisconnected() {
        assertNull(manager.apiClient);
        assertNull(manager.castDevice);
        assertFalse(manager.launched);
        assertFalse(device.isConnected());
    }

    @Test
    public void castingSendsTheShownPhotoAndEachPageChange() {
        clickCastButton();
        assertEquals(activity.getString(R.string.chromecast_app_id), device.getRunningApplication());
        assertEquals(activity.getString(R.string.chromecast_namespace), device.getChannel());
        assertEquals(url(0), device.messages.get(0));
        // The URL must be a dotted IPv4 address, a port from 8080 to 8089, and /images/ followed
        // by the photo's key.
        assertTrue(url(0), url(0).matches("http://\\d+\\.\\d+\\.\\d+\\.\\d+:808\\d/images/" + images.get(0).key));

        ((ViewPagerEx) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(500);
        // Only the newest message is checked: after paging to index 1, it must be the second
        // photo's URL.
        assertEquals(url(1), device.messages.get(device.messages.size() - 1));
    }

    @Test
    public void theImageServerAnswersASentUrlWithThatPhotoFittedTo1280x720() throws Exception {
        Uri sent = Uri.parse(url(0));
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + sent.getPort() + sent.getPath()).openConnection();
        BufferedImage image = ImageIO.read(connection.getInputStream());
        // 64x48 is narrower than 16:9, so it is fitted to 720 high.
        assertEquals(960, image.getWidth());
        assertEquals(720, image.getHeight());
        // The mask keeps the high four bits of each channel, so a centre pixel near pure red, such
        // as 0xFE0102, still gives 0xF00000.
        assertEquals(0xF00000, image.getRGB(480, 360) & 0xF0F0F0);

        connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + sent.getPort() + "/images/999999").openConnection();
        // A key with no stored photo is answered with status 500.
        assertEquals(500, connection.getResponseCode());
    }

    @Test
    public void unselectingTheDeviceStopsTheApplicationAndDisconnects() {
        clickCastButton();
        clickCastButton();
        assertNull(device.getRunningApplication());
        assertDisconnected();
    }

    @Test
    public void theReceiverStoppingOrAFailedConnectionDisconnects() {
        clickCastButton();
        device.stopApplication();
        idle(100);
        assertDisconnected();

        clickCastButton();
        // With the device unreachable, the connection started by the next click fails, and the
        // manager must still end up disconnected.
        device.reachable = false;
        clickCastButton();
        assertDisconnected();
        assertTrue(device.messages.size() == 1);
    }

    @Test
    public void aConnectionThatComesBackReattachesTheChannelOrDisconnectsWhenTheApplicationIsGone() {
        clickCastButton();
        device.suspendConnection(1);
        assertNull(device.getChannel());
        device.resumeConnection();
        assertEquals(activity.getString(R.string.chromecast_namespace), device.getChannel());
        assertTrue(manager.launched);

        // Stopping the receiver application while the connection is suspended makes the resume end
        // in a disconnect instead of reattaching the channel.
        device.suspendConnection(1);
        device.stopApplication();
        device.resumeConnection();
        idle(100);
        assertDisconnected();
    }
}
