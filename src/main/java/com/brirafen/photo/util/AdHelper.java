/*
 * Builds the shared ad request lazily on the first init call.
 */
package com.brirafen.photo.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Holds the one ad request that every screen's banner and interstitial load with.
 */
public class AdHelper {
    public static AdRequest adRequest;

    public static void init(Activity activity) {
        // Later calls keep the first request; adRequest stays null until init has run.
        if (adRequest == null)
            adRequest = new AdRequest.Builder().build();
    }
}
