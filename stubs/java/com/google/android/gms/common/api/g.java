package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * ConnectionCallbacks: a(Bundle) connected, a(int) suspended.
 */
public interface g {

    void a(Bundle connectionHint);

    void a(int cause);
}
