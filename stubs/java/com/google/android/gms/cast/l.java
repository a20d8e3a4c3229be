package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * MessageReceivedCallback of a message channel.
 */
public interface l {

    void a(String message);
}
