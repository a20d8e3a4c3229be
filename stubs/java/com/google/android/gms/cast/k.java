package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Cast.Listener, a() the receiver application stopped.
 */
public abstract class k {

    public abstract void a();
}
