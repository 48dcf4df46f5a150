/*
 * Opens this app's store listing and the address in the more_apps_url string, using view intents.
 */
package com.brirafen.photo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.hd.bridal.mehndi.design.free.R;

public class AppLinks {

    /**
     * Opens the app's page in the store app, or on the store's web site where no store app is
     * installed.
     */
    public void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUtils.STORE_URL + packageName)));
        }
    }

    public void openMoreApps(Activity activity) {
        // There is no fallback here, so this needs some installed app to handle the configured
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
