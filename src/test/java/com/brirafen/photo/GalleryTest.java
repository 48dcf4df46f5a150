/*
 * Checks the image grid of ImagListActivity. The grid must list every bundled image and pass the
 * tapped position with the full path list to the viewer. Offline, taps past the first 21 images
 * are refused. Also covers how the banner area and the interstitial count behave offline.
 */
package com.brirafen.photo;

import static com.brirafen.photo.DashboardTest.goOffline;
import static com.brirafen.photo.DashboardTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.brirafen.imagezoom.PhotoDetailsCommonActivity;
import com.brirafen.photo.adapter.ImageItem;
import com.brirafen.photo.util.AdCounter;
import com.hd.bridal.mehndi.design.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The image grid and its ads.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void gridShowsEveryImageAndOpensViewerAtTappedOne() {
        ImagListActivity grid = Robolectric.setupActivity(ImagListActivity.class);
        GridView gridView = grid.findViewById(R.id.listView);
        assertEquals(24, gridView.getAdapter().getCount());
        ImageItem item = (ImageItem) gridView.getAdapter().getItem(4);
        // The item's name uses its 1-based number without padding, while its path keeps the
        // zero-padded asset name.
        assertEquals("Frame5", item.name);
        assertEquals("frames/frame05.png", item.path);

        gridView.performItemClick(null, 4, 4);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(PhotoDetailsCommonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("position", -1));
        // The viewer always receives all 24 paths and picks its page from position.
        assertEquals(24, intent.getStringArrayExtra("img_path").length);
        assertEquals("frames/frame24.png", intent.getStringArrayExtra("img_path")[23]);
    }

    @Test
    public void offlineGridOpensOnlyTheFirst21() {
        goOffline();
        ImagListActivity grid = Robolectric.setupActivity(ImagListActivity.class);
        GridView gridView = grid.findViewById(R.id.listView);
        // Offline, position 21, the 22nd image, is refused with a toast, while position 20 still
        // opens.
        gridView.performItemClick(null, 21, 21);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(grid.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());
        gridView.performItemClick(null, 20, 20);
        assertEquals(20, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void offlineBannerAreaHiddenUntilAnAdLoadsWhichCountsTheReadyInterstitial() {
        goOffline();
        int count = AdCounter.showCount;
        ImagListActivity grid = Robolectric.setupActivity(ImagListActivity.class);
        View bannerArea = grid.findViewById(R.id.layout);
        // The banner area starts hidden and shows once an ad loads within 300 ms; at that point
        // the ready interstitial adds exactly one to the shared counter.
        assertEquals(View.GONE, bannerArea.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, bannerArea.getVisibility());
        assertEquals(count + 1, AdCounter.showCount);
    }
}
