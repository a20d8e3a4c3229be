package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Result, what a pending call answers.
 */
public interface k {
}
