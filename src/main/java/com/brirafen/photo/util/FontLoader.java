/*
 * Keeps one Typeface in a static field after the first load.
 */
package com.brirafen.photo.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's font, read from the assets once and shared by every CTextView.
 */
public class FontLoader {
    private static Typeface typeface;

    public static Typeface loadTypeface(Context context) {
        // Only the first call's context is used; every later call returns the cached typeface.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        return typeface;
    }
}
