// Stand-in for the ad service's full-screen ad (not served here): it "loads" without the network,
// and show() reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Ad ad = new Ad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        ad.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        ad.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load();
    }

    public boolean isLoading() {
        return ad.loading;
    }

    public boolean isLoaded() {
        return ad.loaded;
    }

    /**
     * Nothing is shown here: opened and closed fire at once, whereas the real ad closes only when
     * the user dismisses it.
     */
    public void show() {
        if (!ad.loaded) return;
        ad.loaded = false;
        if (ad.listener != null) {
            ad.listener.onAdOpened();
            ad.listener.onAdClosed();
        }
    }
}
