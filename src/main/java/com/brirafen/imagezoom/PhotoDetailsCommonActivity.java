/*
 * Shows a swipeable full-screen gallery of image paths passed in the launching intent, starting at
 * a given index, with arrow buttons and a floating action menu for saving, sharing, setting as
 * wallpaper and opening store links. onCreate must read the extras before building the pager,
 * because the pager adapter's page count and every page fragment look up paths in the activity's
 * imagePaths list by index. Each page change refreshes the page label and arrow visibility, closes
 * the action menu and may show an interstitial ad. Banner and interstitial ads are created after
 * the views, and the banner follows the activity's pause, resume and destroy calls.
 */
package com.brirafen.imagezoom;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirafen.photo.BaseActivity;
import com.brirafen.photo.util.AdCounter;
import com.brirafen.photo.util.AdHelper;
import com.brirafen.photo.util.AppLinks;
import com.brirafen.photo.util.Logger;
import com.brirafen.photo.util.ShareUtils;
import com.brirafen.images.BitmapLoader;
import com.brirafen.images.ImageLoader;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hd.bridal.mehndi.design.free.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the storage permission request started in
 * checkStoragePermission reports its outcome to this activity.
 */
public class PhotoDetailsCommonActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private String tag = getClass().getSimpleName();

    private ViewPager viewPager;
    private ImageView nextButton, previousButton;
    private TextView pageNumberText;
    /**
     * Filled from the "img_path" string-array extra; the adapter uses its size as the page count
     * and each FullPhotoFragment reads its own entry by index.
     */
    private ArrayList<String> imagePaths;
    /**
     * Starting page index from the "position" extra; it stays 0 when that extra is absent and is
     * only read once, while the views are built.
     */
    int position = 0;

    private AdView adView;
    private InterstitialAd interstitialAd;

    private FloatingActionButton saveButton, setAsButton, setWallpaperButton, shareButton, moreButton, rateButton, shareLinkButton;
    private FloatingActionMenu fabMenu;
    private ProgressDialog progressDialog;

    /**
     * Any exception thrown while reading extras is printed and swallowed, so onCreate goes on to
     * initViews either way.
     */
    private void readIntentExtras() {
        try {
            if (getIntent().getExtras() == null) {
                finish();
                return;
            }
            if (getIntent().getExtras().containsKey("img_path")) {
                String[] path = getIntent().getStringArrayExtra("img_path");
                imagePaths = new ArrayList<String>(Arrays.asList(path));
            }
            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getIntExtra("position", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        pageNumberText = (TextView) findViewById(R.id.txt_number);
        nextButton = (ImageView) findViewById(R.id.img_next);
        previousButton = (ImageView) findViewById(R.id.img_pre);
        nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);

        // Must run after readIntentExtras, since the adapter's getCount reads imagePaths.
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // The page-change listener is attached further down, so this jump to the starting page
        // does not fire onPageSelected; updatePageNumber is called explicitly at the end instead.
        viewPager.setCurrentItem(position);
        pageNumberText.setText("" + (position + 1));

        //FAB Menu setups
        saveButton = (FloatingActionButton) findViewById(R.id.fab_save);
        setAsButton = (FloatingActionButton) findViewById(R.id.fab_setas);
        setWallpaperButton = (FloatingActionButton) findViewById(R.id.fab_setwall);
        shareButton = (FloatingActionButton) findViewById(R.id.fab_share);
        moreButton = (FloatingActionButton) findViewById(R.id.fab_more);
        rateButton = (FloatingActionButton) findViewById(R.id.fab_rate);
        shareLinkButton = (FloatingActionButton) findViewById(R.id.fab_share_link);

        saveButton.setOnClickListener(clickListener);
        shareLinkButton.setOnClickListener(clickListener);
        setAsButton.setOnClickListener(clickListener);
        setWallpaperButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        fabMenu = (FloatingActionMenu) findViewById(R.id.menuButton);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The callback's position parameter shadows the field; updatePageNumber reads
                // viewPager.getCurrentItem() rather than either value.
                updatePageNumber();
                closeFabMenu();
                showInterstitialAd();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updatePageNumber();
    }

    /**
     * Writes the 1-based page label, then hides the arrow that would leave the list; with 5 paths,
     * item 0 hides previous, item 4 hides next and item 2 shows both. Each part has its own try
     * block, so a failure in the label does not stop the arrow update.
     */
    private void updatePageNumber() {
        try {
            pageNumberText.setText("" + (viewPager.getCurrentItem() + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (viewPager.getCurrentItem() <= 0) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() >= imagePaths.size() - 1) {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the arrows and every action button, dispatching on the clicked view's id after
     * closing the action menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFabMenu();
            Bitmap bitmap;
            switch (v.getId()) {
                case R.id.img_pre:
                    // ViewPager clamps out-of-range indexes, so a click at item 0 does not move.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
                case R.id.img_next:
                    // Moving forward needs a connection once past index 20: offline, item 20 can
                    // still advance to item 21 (page 22), but from item 21 the message is shown
                    // instead.
                    if (ShareUtils.isOnline(thisActivity()) || viewPager.getCurrentItem() <= 20) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        ShareUtils.showMessage(thisActivity(), getString(R.string.connection_required_for_more));
                    }
                    break;
                case R.id.fab_save:
                    // Save, set-as and share check write-storage permission first; without it they
                    // only start the request, and since onPermissionsGranted only logs, the user
                    // must tap again after granting.
                    if (EasyPermissions.hasPermissions(thisActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Loads the bitmap for the current page's path on the calling thread; a
                        // null result skips the action silently.
                        bitmap = BitmapLoader.loadBitmap(thisActivity(), imagePaths.get(viewPager.getCurrentItem()));
                        if (bitmap != null) {
                            ShareUtils.saveImage(thisActivity(), bitmap);
                        }
                    } else {
                        checkStoragePermission();
                    }
                    break;
                case R.id.fab_share_link:
                    ShareUtils.shareAppLink(thisActivity(), getPackageName());
                    break;
                case R.id.fab_setas:
                    if (EasyPermissions.hasPermissions(thisActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        bitmap = BitmapLoader.loadBitmap(thisActivity(), imagePaths.get(viewPager.getCurrentItem()));
                        if (bitmap != null) {
                            ShareUtils.setImageAs(thisActivity(), bitmap);
                        }
                    } else {
                        checkStoragePermission();
                    }
                    break;
                case R.id.fab_setwall:
                    // The wallpaper action loads and applies the bitmap without the storage
                    // permission check used by the other image actions.
                    bitmap = BitmapLoader.loadBitmap(thisActivity(), imagePaths.get(viewPager.getCurrentItem()));
                    if (bitmap != null) {
                        ShareUtils.setWallpaper(thisActivity(), bitmap);
                    }
                    break;
                case R.id.fab_share:
                    if (EasyPermissions.hasPermissions(thisActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        bitmap = BitmapLoader.loadBitmap(thisActivity(), imagePaths.get(viewPager.getCurrentItem()));
                        if (bitmap != null) {
                            ShareUtils.shareImage(thisActivity(), bitmap);
                        }
                    } else {
                        checkStoragePermission();
                    }
                    break;
                case R.id.fab_more:
                    new AppLinks().openMoreApps(thisActivity());
                    break;
                case R.id.fab_rate:
                    new AppLinks().openStorePage(thisActivity(), getPackageName());
                    break;
            }
        }
    };

    /**
     * Request code passed to EasyPermissions and returned in the grant and deny callbacks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1010;

    /**
     * Requests write-storage permission only when it is not already held, showing the
     * permission_write string as the rationale.
     */
    private void checkStoragePermission() {
        try {
            if (!EasyPermissions.hasPermissions(thisActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(thisActivity(), getString(R.string.permission_write), REQUEST_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One page per entry in imagePaths; FragmentStatePagerAdapter keeps only nearby fragments
     * alive and saves the state of the others.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only the index is handed over; the fragment reads the path from the host activity
            // when it builds its view.
            return FullPhotoFragment.newInstance(position);
        }
    }

    /**
     * Static nested class so the framework can recreate it through the implicit no-argument
     * constructor, with the page index kept in its arguments bundle.
     */
    public static class FullPhotoFragment extends Fragment {
        private String tag = getClass().getSimpleName();

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = null;
            try {
                // A new ImageLoader is created every time a page view is built.
                ImageLoader imageFetcher = new ImageLoader(getActivity());
                view = inflater.inflate(R.layout.item_full_mage_view, null);
                TouchImageView photoView = (TouchImageView) view.findViewById(R.id.img_full_photo);
                // Any failure while inflating or looking up the path is printed, and null is
                // returned as the page view.
                imageFetcher.displayImage(((PhotoDetailsCommonActivity) getActivity()).imagePaths.get(getArguments().getInt("position")), photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Stores the index in the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        public static FullPhotoFragment newInstance(int position) {
            FullPhotoFragment fragment = new FullPhotoFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only logs the grant; the action that triggered the request is not retried.
        Logger.info("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Logger.info("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + list.size());
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Closes the menu with animation only when it is open; exceptions such as a missing menu are
     * printed and swallowed.
     */
    private void closeFabMenu() {
        try {
            if (fabMenu.isOpened()) {
                fabMenu.close(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: layout, then extras, then views that depend on them, then the permission
     * prompt, then ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullzoom_photo);
        // Makes the window background transparent behind the pager layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog = new ProgressDialog(thisActivity());
        progressDialog.setMessage("Please wait...");
        logScreen(getLocalClassName(), null);
        readIntentExtras();
        initViews();
        // Asks for storage permission as soon as the screen opens, before any action button is
        // tapped.
        checkStoragePermission();
        setupAds();
    }

    @Override
    public void onDestroy() {
        try {
            // adView stays null when setupAds fails before creating it, hence the check here and
            // in onPause and onResume.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, thisActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a smart banner into the layout container and prepares an interstitial that reloads
     * itself after each close. Only missing-resource errors are caught, so other exceptions thrown
     * here reach onCreate.
     */
    private void setupAds() {
        try {
            AdHelper.init(thisActivity());
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(AdHelper.adRequest);
            layout.addView(adView);

            // The container starts hidden when offline; the onAdLoaded listener below makes it
            // visible again once a banner arrives.
            if (!ShareUtils.isOnline(thisActivity())) {
                layout.setVisibility(View.GONE);
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.int_ad_unit_id));
            interstitialAd.loadAd(AdHelper.adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading a new ad after each close lets a later page change show one again.
                    loadInterstitialAd();
                }
            });

            // Right after loadAd the interstitial is normally not loaded yet, so this call usually
            // ends in loadInterstitialAd, which skips a second request while one is in flight.
            showInterstitialAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * When an ad is ready, shows it with a 1-in-5 chance; when none is ready, asks for one, so a
     * later page change can show it.
     */
    private void showInterstitialAd() {
        Logger.debug("5 time show", "Current=" + AdCounter.showCount);
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // The shared counter goes up on every call that finds a loaded ad, whether or not
                // the random draw then shows it.
                AdCounter.showCount++;
                // Shows the loaded interstitial for two out of ten random values
                int randomValue = new Random().nextInt(10);
                // nextInt(10) returns 0 to 9, and only 3 and 6 pass, giving two chances in ten.
                if (randomValue == 3 || randomValue == 6) {
                    progressDialog.show();
                    // A progress dialog is shown for 200 ms before the interstitial appears; the
                    // Handler posts to the main thread because it is created there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 200);
                }
            } else {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            // AdHelper.init runs before AdHelper.adRequest is read, as in setupAds.
            AdHelper.init(thisActivity());
            // Skipping the request while one is loading or an ad is already loaded keeps duplicate
            // requests from being sent; if interstitialAd is still null, the exception is printed
            // and swallowed.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(AdHelper.adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
