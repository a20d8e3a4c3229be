package com.google.android.gms.common.api;

import android.os.Handler;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * PendingResult, which hands its result to a callback on the client's thread.
 */
public final class PendingResult {

    private final Handler handler;
    private final k result;

    public PendingResult(Handler handler, k result) {
        this.handler = handler;
        this.result = result;
    }

    public void a(final l callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
