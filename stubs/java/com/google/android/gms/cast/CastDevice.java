package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.api.s;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' CastDevice (not served here), and the cast device itself: a
 * receiver on this machine that runs one application at a time with one message channel and
 * keeps the messages it gets. The device's own events (its application stopping, its connection
 * dropping and coming back) start here; while it is not reachable, connecting to it fails.
 */
public final class CastDevice implements Serializable {

    private static final String EXTRA = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public final List<String> messages = new ArrayList<String>();
    public boolean reachable = true;
    String applicationId;
    String sessionId;
    String channel;
    private transient s client;

    /**
     * This stub stores the device as Serializable; the real CastDevice is Parcelable.
     */
    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : (CastDevice) extras.getSerializable(EXTRA);
    }

    public void putInBundle(Bundle extras) {
        extras.putSerializable(EXTRA, this);
    }

    public String getRunningApplication() {
        return applicationId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return client != null;
    }

    /**
     * Takes a client's connection; false while the device is out of reach.
     */
    public boolean connect(s client) {
        if (reachable) {
            this.client = client;
        }
        return reachable;
    }

    public void disconnect(s client) {
        if (this.client == client) {
            this.client = null;
        }
    }

    /**
     * The receiver application stops by itself.
     */
    public void stopApplication() {
        stop();
        if (client != null) {
            client.applicationStopped();
        }
    }

    /**
     * The connection drops; the message channel goes with it.
     */
    public void suspendConnection(int cause) {
        channel = null;
        if (client != null) {
            client.suspended(cause);
        }
    }

    /**
     * The connection comes back, telling whether the application is still running.
     */
    public void resumeConnection() {
        if (client != null) {
            Bundle hint = new Bundle();
            hint.putBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING", applicationId == null);
            client.resumed(hint);
        }
    }

    void stop() {
        applicationId = null;
        sessionId = null;
        channel = null;
    }
}
