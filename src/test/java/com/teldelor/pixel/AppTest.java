package com.teldelor.pixel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldelor.pixel.host.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

/**
 * Runs the app as its host does, over a folder of photos made for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Read at run time, so photo dates are relative to the current year.
     */
    protected static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected AndroidHost host;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void forgetPreferences() throws Exception {
        // AppPrefs keeps the preferences of the first application it saw; each test has its own.
        Field prefs = AppPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The field is static, so the receiver is null.
        prefs.set(null, null);
    }

    @After
    public void stopImageServer() {
        // The server belongs to the application, so each test stops it.
        MainApplication.getImageServer().stop();
    }

    /**
     * A photo of one colour, taken (modified) on the given day; month counts from 0.
     */
    protected File photo(String name, int color, int year, int month, int day) throws Exception {
        File file = new File(folder.getRoot(), name + ".jpg");
        // 64 x 48 px, so a two-column mosaic of these is 128 px wide.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 12, 0, 0);
        file.setLastModified(date.getTimeInMillis());
        return file;
    }

    /**
     * Starts the app over the folder's photos and waits for the processor's first pass.
     */
    protected void launch() throws Exception {
        host = new AndroidHost(folder.getRoot());
        controller = host.launch();
        activity = controller.get();
        waitForPass();
    }

    protected void waitForPass() throws Exception {
        // Gives up after 30 s.
        if (!host.awaitPass(30000)) {
            throw new AssertionError("the processor did not finish its pass");
        }
        // Lets the status posts and UI updates queued on the main looper run.
        idle(500);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock, running the delayed posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private long downTime;

    /**
     * Sends a touch event to the window at a point of the view's own.
     */
    protected void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (action == MotionEvent.ACTION_DOWN) {
            // One down time is shared by every event of a gesture; each ACTION_DOWN starts a new
            // one.
            downTime = SystemClock.uptimeMillis();
        }
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
    }

    protected void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // 50 ms is far below the long-press timeout, so this is a tap, not a long press.
        idle(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }
}
