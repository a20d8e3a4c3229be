package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * GoogleApiClient: a() connect, b() disconnect, c() is connected.
 */
public abstract class d_2 {

    public abstract void a();

    public abstract void b();

    public abstract boolean c();
}
