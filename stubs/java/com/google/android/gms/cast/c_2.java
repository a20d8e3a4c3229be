package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * ApplicationConnectionResult, what a launch answers.
 */
public final class c_2 implements k {

    private final Status status;
    private final ApplicationMetadata metadata;
    private final String sessionId;
    private final boolean wasLaunched;

    c_2(Status status, ApplicationMetadata metadata, String sessionId, boolean wasLaunched) {
        this.status = status;
        this.metadata = metadata;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    public Status e() {
        return status;
    }

    public ApplicationMetadata a() {
        return metadata;
    }

    public String b() {
        // Fixed text here, not the receiver's own status text.
        return status.d() ? "running" : "not running";
    }

    public String c() {
        return sessionId;
    }

    public boolean d() {
        return wasLaunched;
    }
}
