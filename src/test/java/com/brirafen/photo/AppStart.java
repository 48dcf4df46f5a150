/*
 * Starts the app from its launch intent, as the home screen would. Then it waits out the splash
 * and prints the splash and the screen it opens, each with the visible texts in its view tree.
 */
package com.brirafen.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher does (README: mvn test -Dtest=AppStart), lets
 * the splash pass and prints each screen reached with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher entry comes from the manifest, so this code names no activity class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        // Three seconds covers the splash delay; DashboardTest shows that the next screen starts
        // at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        // Loads the activity class from the class name in the intent's component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + type.getSimpleName() + texts);
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only visible, non-empty TextViews are printed; isShown also requires every ancestor to
        // be visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            texts.append("\n  \"").append(((TextView) view).getText()).append('"');
        // Walks the tree depth first in child order, so texts print in tree order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
