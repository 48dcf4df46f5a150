// Stand-in for the analytics service (its client needs Google Play services and Google's
// servers): it logs each screen instead of sending it.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * This only logs, unlike the real client, which records a screen view event.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        Log.i("FirebaseAnalytics", "screen " + screenName + " (" + screenClass + ") in " + activity.getClass().getSimpleName());
    }
}
