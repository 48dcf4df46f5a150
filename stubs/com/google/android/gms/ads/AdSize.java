// Stand-in for the ad service's banner size (not served here).
package com.google.android.gms.ads;

/**
 * SMART_BANNER here is always 50 dp high, unlike the real one, whose height depends on the screen.
 */
public class AdSize {
    /** Full width (-1), 50 dp high as on a phone. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    /** In dp; a width of -1 is the full width. */
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
