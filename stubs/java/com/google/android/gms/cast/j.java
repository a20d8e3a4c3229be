package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * CastOptions.Builder: the device and the listener of its receiver application.
 */
public final class j {

    final CastDevice device;
    final k listener;

    public j(CastDevice device, k listener, byte unused) {
        this.device = device;
        this.listener = listener;
    }
}
