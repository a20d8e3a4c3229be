package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * ResultCallback.
 */
public interface l {

    void a(k result);
}
