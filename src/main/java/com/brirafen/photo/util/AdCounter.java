/*
 * Holds one process-wide counter that nothing resets, so callers compare its value before and
 * after.
 */
package com.brirafen.photo.util;

/**
 * Counts how often an interstitial was found ready to show, across all screens.
 */
public class AdCounter {
    public static int showCount = 0;
}
