package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * GoogleApiClient.Builder, its fields read as CastManager reads them.
 */
public final class f {

    public String a;
    public final Set<String> b = new HashSet<String>();
    public int c;
    public View d;
    public String e;
    public final Context f;
    public final Map<a_2, Object> g = new HashMap<a_2, Object>();
    public final Looper h;
    public final Set<g> i = new HashSet<g>();
    public final Set<h> j = new HashSet<h>();

    public f(Context context) {
        f = context;
        h = context.getMainLooper();
        e = context.getPackageName();
    }
}
