// Stand-in for the ad service's loading (not served here): no network, a load reports
// onAdLoaded on the main thread a moment later.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A load here always succeeds after 100 ms, unlike the real network load, which can fail.
 */
class Ad {
    String adUnitId;
    AdListener listener;
    boolean loading, loaded;

    void load() {
        loading = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        }, 100);
    }
}
