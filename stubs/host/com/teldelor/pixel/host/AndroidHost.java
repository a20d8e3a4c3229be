package com.teldelor.pixel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.teldelor.pixel.ImageProcessorService;
import com.teldelor.pixel.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of running the app under Robolectric, as Android does it: the MediaStore holds
 * the photos of a folder, the app's ImageProcessorService is there to be bound and gets each
 * start command that the app sends, and the main looper runs while the service works. AsyncTask
 * work, the loaders' queries among it, runs inline, so that its results are in once the main
 * looper has run.
 */
public final class AndroidHost {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ImageProcessorService processor;
    private final ComponentName processorName;
    private final IBinder processorBinder;
    private final Set<ServiceConnection> connections = new HashSet<ServiceConnection>();
    private int startId;

    public AndroidHost(File photos) {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").addFolder(photos);
        processor = Robolectric.buildService(ImageProcessorService.class).create().get();
        processorName = new ComponentName(application, ImageProcessorService.class);
        processorBinder = processor.onBind(new Intent());
        // Robolectric would connect during onCreate; Android connects after the launch, below.
        shadowOf(application).declareComponentUnbindable(processorName);
    }

    public ImageProcessorService processor() {
        return processor;
    }

    /**
     * Creates MainActivity as its launcher does and shows it.
     */
    public ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Only connections bound by the time launch returns are connected; Android also connects
        // services bound later.
        for (ServiceConnection connection : shadowOf(application).getBoundServiceConnections()) {
            if (connections.add(connection)) {
                connection.onServiceConnected(processorName, processorBinder);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Runs the main looper, the clock going on with it, and hands each started service's command
     * to the processor, until the passes started meanwhile have ended; false when the time is up
     * first.
     */
    public boolean awaitPass(long timeoutMillis) throws InterruptedException {
        int firstStartId = startId + 1;
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            // Start commands reach the processor only while awaitPass runs, unlike Android, which
            // delivers them unasked.
            while ((intent = shadowOf(application).getNextStartedService()) != null) {
                processor.onStartCommand(intent, 0, ++startId);
            }
            if (startId >= firstStartId && shadowOf(processor).getStopSelfId() == startId) {
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
