package com.teldelor.pixel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.ProcessorStatus;
import com.teldelor.pixel.ProcessorStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test of the suite: runs the app under Robolectric over the photos of a folder
 * until the processor's pass has ended or the time is up, printing each status it reports, then
 * writes a PNG picture of the activity's window.
 *
 *   mvn -q test -Dtest=PixelStart -Dphotos=FOLDER -Dpicture=FILE.png [-Dtimeout=SECONDS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixelStart {

    @Test
    public void start() throws Exception {
        AndroidHost host = new AndroidHost(new File(System.getProperty("photos")));
        host.processor().addStatusListener(new ProcessorStatusListener() {
            private ProcessorStatus last;

            @Override
            public void onStatusChanged(ProcessorStatus status) {
                if (status != last) {
                    System.out.println(status);
                }
                last = status;
            }
        });
        ActivityController<MainActivity> controller = host.launch();
        host.awaitPass(Long.getLong("timeout", 120) * 1000);

        View window = controller.get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File(System.getProperty("picture")).getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + file);
    }
}
