package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * ApplicationMetadata, c() the application's name.
 */
public final class ApplicationMetadata {

    private final String name;

    ApplicationMetadata(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }
}
