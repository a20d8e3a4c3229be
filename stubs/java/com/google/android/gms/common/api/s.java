package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * the GoogleApiClient made from the builder's fields. It connects to the cast device of its cast
 * options and tells its callbacks, on its looper, what happens to the connection.
 */
public final class s extends d_2 {

    public final Handler handler;
    public final CastDevice device;
    private final com.google.android.gms.cast.k listener;
    private final List<g> callbacks;
    private final List<h> failureListeners;
    private boolean connected;

    public s(Context context, Looper looper, Map<a_2, Object> apis, Set<g> callbacks, Set<h> failureListeners) {
        handler = new Handler(looper);
        i options = (i) apis.get(com.google.android.gms.cast.a_2.b);
        device = options.device;
        listener = options.listener;
        this.callbacks = new ArrayList<g>(callbacks);
        this.failureListeners = new ArrayList<h>(failureListeners);
    }

    @Override
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (device.connect(s.this)) {
                    connected = true;
                    for (g callback : callbacks) {
                        callback.a((Bundle) null);
                    }
                } else {
                    for (h failureListener : failureListeners) {
                        // NETWORK_ERROR
                        failureListener.a(new com.google.android.gms.common.a_2(7));
                    }
                }
            }
        });
    }

    @Override
    public void b() {
        connected = false;
        device.disconnect(this);
    }

    @Override
    public boolean c() {
        return connected;
    }

    public void applicationStopped() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /**
     * Unlike Google Play services, which runs connection callbacks on the client's looper, this
     * stub calls them at once on the caller's thread, and resumed does the same.
     */
    public void suspended(int cause) {
        connected = false;
        for (g callback : callbacks) {
            callback.a(cause);
        }
    }

    public void resumed(Bundle hint) {
        connected = true;
        for (g callback : callbacks) {
            callback.a(hint);
        }
    }
}
