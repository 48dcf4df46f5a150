/*
 * Tests the splash screen and the DashSelection dashboard. For the splash it checks the version
 * label, the font, the screen log and the timed hand-off. For the dashboard it checks the buttons,
 * the exit dialog, and the banner placeholder both online and offline. goOffline and idle are
 * helpers the other tests share. goOffline clears the active network, which ShareUtils.isOnline
 * reads. idle moves the main looper's clock by hand, so delayed tasks run at exact times.
 */
package com.brirafen.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hd.bridal.mehndi.design.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The splash and the dashboard, with its banner, font and screen logging.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline returns false for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static void idle(long millis) {
        // Runs every task that comes due within the given time; idle(0) runs only what is already
        // due, such as a posted dialog button click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashShowsVersionInAppFontThenOpensDashboard() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView version = splash.findViewById(R.id.txt_version);
        // This label is built from getVersionName.
        assertEquals("Version 1.0", version.getText().toString());
        // The typeface comes from the asset font that FontLoader loads.
        assertTrue(shadowOf(version.getTypeface()).getFontDescription().getFamilyName().contains("DejaVuSans"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("SplashActivity"));

        // Nothing has started at 2900 ms and the dashboard has started by 3000 ms, so the splash
        // waits three seconds.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(DashSelection.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Online, the splash shows no connection toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashOfflineShowsConnectionNotice() {
        goOffline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle(3000);
        assertEquals("Internet connection required.", ShadowToast.getTextOfLatestToast());
        // Offline, the splash still moves on after showing the toast.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashLeftByBackOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        // Leaving after one second and destroying the splash must cancel the pending start, so
        // nothing opens after the delay.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void dashboardButtons() {
        DashSelection dash = Robolectric.setupActivity(DashSelection.class);
        String store = "market://details?id=" + dash.getPackageName();

        dash.findViewById(R.id.txt_Start).performClick();
        assertEquals(ImagListActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        dash.findViewById(R.id.txt_Disclaimer).performClick();
        ShadowAlertDialog disclaimer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(dash.getString(R.string.Disclaimer), disclaimer.getTitle().toString());
        assertEquals(dash.getString(R.string.Disclaimer_msg), disclaimer.getMessage().toString());

        dash.findViewById(R.id.txt_Rate).performClick();
        Intent rate = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        dash.findViewById(R.id.txt_moreApp).performClick();
        assertEquals(dash.getString(R.string.more_apps_url), shadowOf(dash).getNextStartedActivity().getDataString());

        dash.findViewById(R.id.txt_share).performClick();
        // Share first shows a dialog and starts nothing; 200 ms later the dialog is gone and the
        // share chooser has started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(dash).getNextStartedActivity());
        idle(200);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the web store link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + dash.getPackageName()));
    }

    @Test
    public void backShowsExitDialogWhoseRateAndExitWork() {
        DashSelection dash = Robolectric.setupActivity(DashSelection.class);
        dash.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog's title is Rate, and showing the dialog does not close the dashboard.
        assertEquals("Rate", shadowOf(exit).getTitle().toString());
        assertTrue(!dash.isFinishing());

        // Rate opens the market link and leaves the dashboard open; a second back press followed
        // by Exit finishes it.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=" + dash.getPackageName(), shadowOf(dash).getNextStartedActivity().getDataString());
        dash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void bannerFillsPlaceholderOnceLoaded() {
        DashSelection dash = Robolectric.setupActivity(DashSelection.class);
        FrameLayout placeholder = dash.findViewById(R.id.fl_adplaceholder);
        // The banner is added only when its ad loads, not during setup.
        assertEquals(0, placeholder.getChildCount());
        idle(200);
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
        // Once the AdView is in, the placeholder has no background.
        assertNull(placeholder.getBackground());
    }

    @Test
    public void offlinePlaceholderShowsPromoBanner() {
        goOffline();
        DashSelection dash = Robolectric.setupActivity(DashSelection.class);
        FrameLayout placeholder = dash.findViewById(R.id.fl_adplaceholder);
        idle(200);
        assertEquals(0, placeholder.getChildCount());
        // Offline, no AdView is added, and the placeholder shows the bundled promo drawable
        // instead.
        assertEquals(R.drawable.promo_banner, shadowOf(placeholder.getBackground()).getCreatedFromResId());
    }
}
