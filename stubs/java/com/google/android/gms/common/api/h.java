package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * OnConnectionFailedListener.
 */
public interface h {

    void a(com.google.android.gms.common.a_2 result);
}
