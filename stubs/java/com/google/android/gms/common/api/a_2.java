package com.google.android.gms.common.api;

import java.util.List;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Api, field b its scopes.
 */
public final class a_2 {

    public final List<m> b;

    public a_2(List<m> scopes) {
        b = scopes;
    }
}
