package com.google.android.gms.internal;

import android.view.View;

import java.util.Set;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * the client settings made from the builder's fields.
 */
public final class ee {

    public final String accountName;
    public final Set<String> scopes;
    public final int gravityForPopups;
    public final View viewForPopups;
    public final String packageName;

    public ee(String accountName, Set<String> scopes, int gravityForPopups, View viewForPopups, String packageName) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.gravityForPopups = gravityForPopups;
        this.viewForPopups = viewForPopups;
        this.packageName = packageName;
    }
}
