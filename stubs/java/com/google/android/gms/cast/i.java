package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * CastOptions.
 */
public final class i {

    public final CastDevice device;
    public final k listener;

    public i(j builder, byte unused) {
        device = builder.device;
        listener = builder.listener;
    }
}
