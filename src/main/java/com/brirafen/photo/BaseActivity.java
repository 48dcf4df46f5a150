/*
 * Common base for the app's screens: it hides the title bar and creates the Firebase Analytics
 * handle that logScreen reports screens through.
 */
package com.brirafen.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseActivity extends FragmentActivity {
    public FirebaseAnalytics analytics;

    public void logScreen(String screenName, String screenClass) {
        try {
            // A null screenName becomes the text "null" through the concatenation; any failure
            // here, including analytics still being null before onCreate, is only printed.
            analytics.setCurrentScreen(this, screenName + "", screenClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity thisActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
