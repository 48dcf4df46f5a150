/*
 * Grid screen for the images whose paths ShareUtils supplies; tapping one opens a detail viewer
 * with the full path array and the tapped index. It also runs a smart banner and an interstitial:
 * each banner load may show the interstitial with a 2-in-7 random chance after a 200 ms progress
 * dialog, and closing the interstitial starts loading the next one. onCreate must build the
 * progress dialog before initAds, because showInterstitial uses it. It must also create the
 * adapter before loadImages, which fills it. When offline, taps beyond index 20 show a message
 * instead of opening the viewer.
 */
package com.brirafen.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brirafen.photo.adapter.ImageAdapter;
import com.brirafen.photo.adapter.ImageItem;
import com.brirafen.imagezoom.PhotoDetailsCommonActivity;
import com.brirafen.photo.util.AdCounter;
import com.brirafen.photo.util.AdHelper;
import com.brirafen.photo.util.Logger;
import com.brirafen.photo.util.ShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hd.bridal.mehndi.design.free.R;

import java.util.ArrayList;
import java.util.Random;

public class ImagListActivity extends BaseActivity {

    private ImageAdapter adapter;
    private GridView gridView;
    /**
     * Adapter rows built from imagePaths by loadImages; index i in both lists refers to the same
     * image.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    /**
     * Sent in full to the detail screen, which receives the tapped index separately.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ProgressDialog progressDialog;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    private void openPhotoDetails(int pos) {
        try {
            Intent intent = new Intent(thisActivity(), PhotoDetailsCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // Every path goes along with the tapped index; for example, 30 paths and pos 4 send a
            // 30-element array and position 4.
            intent.putExtra("img_path", imagePaths.toArray(new String[imagePaths.size()]));
            intent.putExtra("position", pos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadImages() {
        images.clear();
        imagePaths.addAll(ShareUtils.getImagePaths(thisActivity()));
        for (int i = 0; i < imagePaths.size(); i++) {
            // Ids are zero-based and names one-based: the third path (i = 2) becomes id "2", name
            // "Frame3", with no thumbnail.
            ImageItem imageItem = new ImageItem("" + i, "Frame" + (i + 1), imagePaths.get(i), null);
            images.add(imageItem);
        }
        // setItems copies the list into the adapter and notifies the grid to redraw.
        adapter.setItems(images);
    }


    /**
     * The interstitial is created before the banner listener is set, because that listener's onAdLoaded()
     * calls showInterstitial, which uses interstitialAd.
     */
    private void initAds() {
        try {

            AdHelper.init(thisActivity());
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.int_ad_unit_id));
            // The first request starts here; the loadInterstitial call further down skips a second
            // request while this one is still loading or has already loaded.
            interstitialAd.loadAd(AdHelper.adRequest);
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            bannerAd = new AdView(this);

            bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            // SMART_BANNER picks its height from the screen size.
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.loadAd(AdHelper.adRequest);
            // Unlike the dashboard, the banner is added to the container at once; the listener
            // only switches the container's visibility.
            layout.addView(bannerAd);
            // When offline, the banner container is hidden until the listener's onAdLoaded() makes it
            // visible again.
            if (!ShareUtils.isOnline(thisActivity())) layout.setVisibility(View.GONE);

            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                    showInterstitial();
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
            loadInterstitial();
            // After the onAdClosed() callback, loadInterstitial runs again for the next display.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    private void showInterstitial() {

        // showCount counts the loaded interstitials reached here, whether or not the random draw
        // then shows one.
        Logger.debug("5 time show", "Current=" + AdCounter.showCount);

        try {
            // When nothing is loaded, the call only starts a load, so a later banner load may find
            // an interstitial ready.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AdCounter.showCount++;
                // show on two of the seven possible values
                int randomValue = new Random().nextInt(7);
                // For example, a draw of 3 shows the ad, while 0, 2, 4, 5 or 6 skip it until the
                // next banner load.
                if (randomValue == 1 || randomValue == 3) {
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 200);

                }
            } else
                loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires interstitialAd to be set; if it is still null, the call throws and the exception is
     * printed.
     */
    private void loadInterstitial() {
        try {
            AdHelper.init(thisActivity());

            // Begin loading your interstitial.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded())
                interstitialAd.loadAd(AdHelper.adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image);
        logScreen(getLocalClassName(), null);
        progressDialog = new ProgressDialog(thisActivity());
        progressDialog.setMessage("Please wait...");
        initAds();
        // Looked up after setContentView; the adapter must exist before loadImages calls setItems
        // on it.
        gridView = (GridView) findViewById(R.id.listView);
        adapter = new ImageAdapter(thisActivity());
        gridView.setAdapter(adapter);
        loadImages();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When offline, positions 0 to 20 (21 items) still open, and position 21 onward
                // shows the connection message.
                if (ShareUtils.isOnline(thisActivity()) || i <= 20)
                    openPhotoDetails(i);
                else
                    ShareUtils.showMessage(thisActivity(), getString(R.string.connection_required_for_more));
            }
        });

    }

    @Override
    public void onDestroy() {
        try {
            // bannerAd stays null if initAds threw before creating it, hence the guard here and in
            // onPause and onResume.
            if (bannerAd != null)
                bannerAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (bannerAd != null)
                bannerAd.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAd != null)
                bannerAd.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
