/*
 * Owns the cast connection state that every listener class in this package reads and writes
 * directly: the device, the client, the reconnect and launched flags, the session ID and the
 * message listener. init() builds the route selector and connects at once if a selected route
 * already carries a cast device; otherwise RouterCallback calls connectClient() when a route is
 * selected. connectClient() wires ConnectionListener and ConnectionFailedListener into a new
 * client, and ConnectionListener hands off to ApplicationResultCallback. disconnect() is the
 * shared reset path the listeners fall back to.
 */
package com.teldelor.pixel.cast;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuInflater;

import com.teldelor.pixel.R;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.i;
import com.google.android.gms.cast.j;
import com.google.android.gms.cast.k;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.s;
import com.google.android.gms.internal.ee;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * <p>Manages Chromecasting.</p>
 *
 */
public class CastManager {
    static final String TAG = CastManager.class.getSimpleName();
    
    EventBus eventBus;
    Context context;
    
    CastDevice castDevice;
    com.google.android.gms.common.api.d_2 apiClient;
    /**
     * Set by ConnectionListener.a(int) and checked by its next a(Bundle) to re-register the
     * channel instead of calling with the app ID; cleared there and by disconnect().
     */
    boolean reconnecting;
    private k stopListener;
    private ConnectionListener connectionListener;
    private ConnectionFailedListener connectionFailedListener;
    
    /**
     * True once ApplicationResultCallback has stored a session; disconnect() uses it to choose the
     * session and channel teardown.
     */
    boolean launched;
    String sessionId;
    CastMessageListener messageListener;
    
    private MediaRouter router;
    private MediaRouteSelector routeSelector;
    private MediaRouter.Callback routerCallback;
    
    public CastManager(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }
    
    /**
     * Must run before the other public methods, which use the router and selector it creates. The
     * app ID may hold only uppercase hex digits, e.g. "1A2B" passes and "1a2b" throws
     * IllegalArgumentException; it is appended to the cast category after a slash.
     */
    public final void init() {
        router = MediaRouter.getInstance(context.getApplicationContext());
        String applicationId = context.getResources().getString(R.string.chromecast_app_id);
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        StringBuffer stringBuffer = new StringBuffer("com.google.android.gms.cast.CATEGORY_CAST");
        if (applicationId != null) {
            if (!applicationId.matches("[A-F0-9]+")) {
                throw new IllegalArgumentException("Invalid appliation ID: " + applicationId);
            }
            stringBuffer.append("/").append(applicationId);
        }
        MediaRouteSelector.Builder selectorBuilder = new MediaRouteSelector.Builder();
        selectorBuilder.addControlCategory(stringBuffer.toString());
        routeSelector = selectorBuilder.build();
        routerCallback = new RouterCallback(this);
        // A route already selected at init time connects without going through RouterCallback; a
        // route whose extras yield no device is ignored.
        final MediaRouter.RouteInfo route = router.getSelectedRoute();
        if (route != null) {
            castDevice = CastDevice.getFromBundle(route.getExtras());
            if (castDevice != null) {
                connectClient();
            }
        }
    }

    public final void startDiscovery() {
        router.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    /**
     * The callback is removed only when connected is true; with false, scanning continues.
     */
    public final void stopDiscovery(boolean connected) {
        if (connected) {
            router.removeCallback(routerCallback);
        }
    }

	public final void setupMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_menu, menu);
        MediaRouteActionProvider actionProvider = 
                    (MediaRouteActionProvider)MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item));
        actionProvider.setRouteSelector(routeSelector);
    }
    
    /**
     * Does nothing until ApplicationResultCallback has set messageListener; the outcome goes to
     * StatusResultCallback, and any exception is swallowed, so callers get no failure signal.
     */
    public final void sendMessage(final String message) {
        if (apiClient != null && messageListener != null) {
            try {
                com.google.android.gms.cast.a_2.c
                    .a(apiClient, messageListener.getNamespace(), message)
                    .a(new StatusResultCallback(this));
            } catch (Exception e) {
                // errors are ignored
            }
        }
    }
    
    /**
     * Each call makes new listener objects bound to this manager, fills the builder's API map,
     * scopes and listener lists, builds the client from them and calls a() on it. Exceptions are
     * swallowed; a failure before the client is built leaves apiClient unchanged.
     */
    final void connectClient() {
        try {
            stopListener = new AppStoppedListener(this);
            connectionListener = new ConnectionListener(this);
            connectionFailedListener = new ConnectionFailedListener(this);
            j builder = new j(castDevice, stopListener, (byte) 0);
            com.google.android.gms.common.api.f apiBuilder = new com.google.android.gms.common.api.f(context);
            com.google.android.gms.common.api.a_2 api = com.google.android.gms.cast.a_2.b;
            apiBuilder.g.put(api, new i(builder, (byte) 0));
            // copy the scopes of the cast API into the builder
            List scopes = api.b;
            int size = scopes.size();
            for (int index = 0; index < size; index++) {
                apiBuilder.b.add(((m) scopes.get(index)).a);
            }
            apiBuilder.i.add(connectionListener);
            apiBuilder.j.add(connectionFailedListener);
            new ee(apiBuilder.a, apiBuilder.b, apiBuilder.c, apiBuilder.d, apiBuilder.e);
            apiClient = new s(apiBuilder.f, apiBuilder.h, apiBuilder.g, apiBuilder.i, apiBuilder.j);
            apiClient.a();
        } catch (Exception e) {
            // errors are ignored
        }
    }

    /**
     * Stops the running application, drops the client and resets the connection state.
     */
    void disconnect() {
        if (apiClient != null) {
            // With a launched session and c() true, the session ID and, if set, the channel
            // namespace go to the teardown calls before b(); an IOException skips the namespace
            // step but b() still runs. launched is cleared either way.
            if (launched) {
                if (apiClient.c()) {
                    try {
                        com.google.android.gms.cast.a_2.c.b(apiClient, sessionId);
                        if (messageListener != null) {
                            com.google.android.gms.cast.a_2.c.c(apiClient, messageListener.getNamespace());
                            messageListener = null;
                        }
                    } catch (IOException e) {
                        // errors are ignored
                    }
                    apiClient.b();
                }
                launched = false;
            } else if (apiClient.c()) {
                apiClient.b();
            }
            // With the reference gone, sendMessage() and ConnectionListener.a(Bundle) do nothing
            // until connectClient() builds a new client.
            apiClient = null;
        }
        castDevice = null;
        reconnecting = false;
        sessionId = null;
    }
}
