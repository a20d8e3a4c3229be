package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Scope, field a its URI.
 */
public final class m {

    public final String a;

    public m(String uri) {
        a = uri;
    }
}
