/*
 * Dashboard screen: one shared click listener routes its five buttons to the image grid, a
 * disclaimer dialog, the store page, an app-link share or a more-apps page, and logs the last
 * three to analytics. Views are looked up in initViews before the listener can fire. initAds sets
 * up a 250-high banner whose pause, resume and destroy follow the activity's lifecycle. Back opens
 * an exit dialog instead of closing the screen directly.
 */
package com.brirafen.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirafen.photo.util.AdHelper;
import com.brirafen.photo.util.AppLinks;
import com.brirafen.photo.util.MessageDialog;
import com.brirafen.photo.util.ShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hd.bridal.mehndi.design.free.R;

public class DashSelection extends BaseActivity {

    private final String tag = "ImageSelection";
    /**
     * Compares the clicked view by identity against the fields filled in initViews; the checks are
     * separate ifs, but each view matches at most one of them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == startButton) {
                try {
                    // If the grid screen cannot be started, the error is printed and the dashboard
                    // stays open.
                    Intent intent = new Intent(thisActivity(), ImagListActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view == disclaimerButton) {
                messageDialog.showMessage(thisActivity(), getString(R.string.Disclaimer), getString(R.string.Disclaimer_msg));
            }
            if (view == rateButton) {
                logScreen("Bridal Mehndi:", "Rate");
                new AppLinks().openStorePage(thisActivity(), getPackageName());
            }
            if (view == shareButton) {
                logScreen("Bridal Mehndi:", "Share");
                // The dialog shows first and is dismissed 200 ms later, right before
                // ShareUtils.shareAppLink runs on the main thread.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        ShareUtils.shareAppLink(thisActivity(), getPackageName());
                    }
                }, 200);
            }
            if (view == moreAppButton) {
                logScreen("Bridal Mehndi:", "MoreApp");
                new AppLinks().openMoreApps(thisActivity());
            }
        }
    };
    /**
     * Created with the activity and shared by the disclaimer message and the exit dialog.
     */
    private MessageDialog messageDialog = new MessageDialog();
    private LinearLayout moreAppButton;
    private LinearLayout rateButton;
    private LinearLayout startButton;
    private LinearLayout shareButton;
    private ImageView disclaimerButton;
    private ProgressDialog progressDialog;
    private AdView adView;

    private void initViews() {
        // Built here, before any listener is attached, because the share branch calls show() on
        // it.
        progressDialog = new ProgressDialog(thisActivity());
        progressDialog.setMessage("Please wait...");
        moreAppButton = (LinearLayout) findViewById(R.id.txt_moreApp);
        rateButton = (LinearLayout) findViewById(R.id.txt_Rate);
        startButton = (LinearLayout) findViewById(R.id.txt_Start);
        shareButton = (LinearLayout) findViewById(R.id.txt_share);
        disclaimerButton = (ImageView) findViewById(R.id.txt_Disclaimer);

        // All five views share the one listener, which tells them apart by reference.
        moreAppButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        disclaimerButton.setOnClickListener(clickListener);

    }

    /**
     * The banner is built in code but is put into adPlaceholder only from the listener's onAdLoaded()
     * callback. When offline, no request is made and the placeholder shows the promo drawable
     * instead.
     */
    private void initAds() {
        try {
            // Initialised before AdHelper.adRequest is read a few lines below.
            AdHelper.init(thisActivity());
            final FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            // full width, 250 high
            adView.setAdSize(new AdSize(-1, 250));
            if (ShareUtils.isOnline(thisActivity()))
                adView.loadAd(AdHelper.adRequest);
            else
                adPlaceholder.setBackgroundResource(R.drawable.promo_banner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        // Clearing first means a repeated onAdLoaded() callback does not add adView while
                        // it still has a parent, which addView rejects.
                        adPlaceholder.removeAllViews();
                    } catch (Exception ex) {
                    }
                    try {
                        adPlaceholder.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }

            });

        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; any other exception from the ad setup
            // propagates up to onCreate.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the dashboard; whether it
        // closes is left to showExitDialog.
        messageDialog.showExitDialog(thisActivity(), "Rate", "Would you like to give rate this app before exit?", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, otherwise findViewById returns null and the
        // setOnClickListener calls throw.
        setContentView(R.layout.activity_dash_selection);
        initViews();
        // initAds runs after initViews, so the layout holding fl_adplaceholder is already in
        // place.
        initAds();
        logScreen(getLocalClassName(), null);
    }

    @Override
    public void onDestroy() {
        try {
            // adView is assigned inside initAds' try block, so it can still be null if that block
            // threw before creating it.
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner is destroyed before the activity's own teardown.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner pauses before super.onPause and resumes after super.onResume, so the two
        // steps mirror each other.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
