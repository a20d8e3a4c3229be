/*
 * Application entry point. It keeps static handles to the app context and the image server, sets
 * up crash reporting, starts watching the media store for image changes and starts the image
 * server.
 */
package com.teldelor.pixel;

import android.app.Application;
import android.content.Context;

import com.crittercism.app.Crittercism;
import com.teldelor.pixel.server.ImageServer;
import de.greenrobot.event.EventBus;

import java.io.IOException;

public class MainApplication extends Application {

    /**
     * Set in onCreate; null before it runs.
     */
    private static Context appContext;
    private static ImageServer imageServer;
    private static EventBus eventBus;
    private static final String TAG = MainApplication.class.getSimpleName(); 

    public static Context getAppContext() {
        return appContext;
    }

    public static ImageServer getImageServer() {
        return imageServer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        Crittercism.initialize(getApplicationContext(), getString(R.string.crittercism_id));
        MediaStoreObserver observer = new MediaStoreObserver();
        observer.register(appContext);
        eventBus = new EventBus();
        
        // Start the web server on the first port that can be bound
        int port = 8080;
        // Tries ports 8080 to 8089 in order and keeps the first server that starts. If every port
        // fails, imageServer still refers to the last, stopped server on port 8089.
        for (;port < 8090; port++) {
	        imageServer = new ImageServer(port);
	        try {
				imageServer.start();
				break;
			} catch (IOException e) {
				// Close the socket that failed to bind, then try the next port
				imageServer.stop();
			}
        }
    }
}
