package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Status, with d() success and f() the status code (0 for success).
 */
public final class Status implements k {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public boolean d() {
        return code == 0;
    }

    public int f() {
        return code;
    }
}
