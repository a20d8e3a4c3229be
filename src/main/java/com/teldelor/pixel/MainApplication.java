package com.teldelor.pixel;

import android.app.Application;
import android.content.Context;

import c.a.a.a_2;
import c.a.a.b_2;

import com.crittercism.app.Crittercism;
import com.teldelor.pixel.server.ImageServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class MainApplication extends Application {

    private static Context appContext;
    private static ImageServer imageServer;
    private static b.a.a.c_2 eventBus;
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

        // The report id comes from a string resource.
        Crittercism.a(getApplicationContext(), getString(R.string.crittercism_id));
        MediaStoreObserver observer = new MediaStoreObserver();
        observer.register(appContext);
        eventBus = new b.a.a.c_2();
        
        // Start the web server on the first port that can be bound
        int port = 8080;
        // Tries ports 8080 to 8089 and keeps the first that binds; if all ten fail, imageServer
        // holds the last unstarted server on 8089.
        for (;port < 8090; port++) {
	        imageServer = new ImageServer(port);
	        try {
				a_2 server = imageServer;
				server.c_3 = new ServerSocket();
				server.c_3.bind(server.a != null ? new InetSocketAddress(server.a, server.b) : new InetSocketAddress(server.b));
				server.d = new Thread(new b_2(server));
				// A daemon listener thread won't keep the process alive.
				server.d.setDaemon(true);
				server.d.setName("NanoHttpd Main Listener");
				server.d.start();
				break;
			} catch (IOException e) {
				// Try the next port
			}
        }
    }
}
