// Stand-in for the ad service's banner view (not served here): an empty view that "loads"
// without the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain grey View here, whereas the real AdView is a ViewGroup that shows ad content.
 */
public class AdView extends View {
    private final Ad ad = new Ad();
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // the app's sizes are all full width; the height is the ad size's
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(0, widthSpec), adSize == null ? 0 : resolveSize((int) (adSize.height * density), heightSpec));
    }

    public void setAdUnitId(String adUnitId) {
        ad.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        ad.listener = listener;
    }

    /**
     * The request is ignored and nothing is fetched.
     */
    public void loadAd(AdRequest request) {
        ad.load();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        ad.listener = null;
    }
}
