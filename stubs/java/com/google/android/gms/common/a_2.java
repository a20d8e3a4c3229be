package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * ConnectionResult, why a connection failed.
 */
public final class a_2 {

    public final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }
}
