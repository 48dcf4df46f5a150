/*
 * Checks the full-screen viewer: its page label and arrows, the offline page limit, the
 * interstitial count on a page change, and pinch and pan in TouchImageView. ViewerActionsTest
 * reuses openViewer and matrixValue. drag and pinch build touch events at fixed coordinates, so
 * the expected matrix values can be worked out by hand.
 */
package com.brirafen.imagezoom;

import static com.brirafen.photo.DashboardTest.goOffline;
import static com.brirafen.photo.DashboardTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirafen.photo.util.AdCounter;
import com.brirafen.photo.util.ShareUtils;
import com.hd.bridal.mehndi.design.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The viewer's pages, arrows, zoom and interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static PhotoDetailsCommonActivity openViewer(int position) {
        // Builds the image list with ShareUtils.getImagePaths, using a throwaway activity for
        // asset access, the same list the grid would pass; position chooses the first page shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsCommonActivity.class)
                .putExtra("img_path", ShareUtils.getImagePaths(Robolectric.setupActivity(android.app.Activity.class)).toArray(new String[0]))
                .putExtra("position", position);
        PhotoDetailsCommonActivity viewer = Robolectric.buildActivity(PhotoDetailsCommonActivity.class, intent).setup().get();
        // Lets posted layout and ad work finish before the test looks at the viewer.
        idle(300);
        return viewer;
    }

    static void assertPage(PhotoDetailsCommonActivity viewer, String label, int previous, int next) {
        assertEquals(label, ((TextView) viewer.findViewById(R.id.txt_number)).getText().toString());
        assertEquals(previous, viewer.findViewById(R.id.img_pre).getVisibility());
        assertEquals(next, viewer.findViewById(R.id.img_next).getVisibility());
    }

    @Test
    public void labelAndArrowsFollowThePage() {
        PhotoDetailsCommonActivity viewer = openViewer(0);
        // With 24 images, the label counts from 1, page 1 hides the previous arrow and page 24
        // hides the next arrow.
        assertPage(viewer, "1", View.GONE, View.VISIBLE);
        viewer.findViewById(R.id.img_next).performClick();
        assertPage(viewer, "2", View.VISIBLE, View.VISIBLE);
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(23);
        assertPage(viewer, "24", View.VISIBLE, View.GONE);
        viewer.findViewById(R.id.img_pre).performClick();
        assertPage(viewer, "23", View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void offlineNextArrowStopsAt22ndImage() {
        goOffline();
        PhotoDetailsCommonActivity viewer = openViewer(20);
        viewer.findViewById(R.id.img_next).performClick();
        // Offline, page 22 is the last one reachable: the second tap stays on it and shows the
        // connection toast.
        assertPage(viewer, "22", View.VISIBLE, View.VISIBLE);
        viewer.findViewById(R.id.img_next).performClick();
        assertPage(viewer, "22", View.VISIBLE, View.VISIBLE);
        assertEquals(viewer.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageChangeCountsTheLoadedInterstitial() {
        PhotoDetailsCommonActivity viewer = openViewer(3);
        // showCount is static and shared by every test, so only the increase is checked.
        int count = AdCounter.showCount;
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(4);
        assertEquals(count + 1, AdCounter.showCount);
    }

    @Test
    public void pinchZoomsTheImageAndADragThenPansIt() {
        PhotoDetailsCommonActivity viewer = openViewer(0);
        TouchImageView image = viewer.findViewById(R.id.img_full_photo);
        // Scale and horizontal offset of the fitted image before any gesture.
        float fitted = matrixValue(image, Matrix.MSCALE_X), centred = matrixValue(image, Matrix.MTRANS_X);
        long down = SystemClock.uptimeMillis();
        drag(image, down, MotionEvent.ACTION_DOWN, 100);
        drag(image, down, MotionEvent.ACTION_MOVE, 150);
        // At zoom 1 a move does not pan, so the offset stays the same.
        assertEquals(centred, matrixValue(image, Matrix.MTRANS_X), 0.01f);

        // A second finger goes down at index 1. The fingers start at x 60 and 260, spread to 10
        // and 310 and then to -40 and 360, so the detector scales up.
        pinch(image, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(image, down, MotionEvent.ACTION_MOVE, 150);
        pinch(image, down, MotionEvent.ACTION_MOVE, 200);
        // Lifting the finger at index 1 makes pointer 0, at x -40, the finger the drag follows.
        pinch(image, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        assertTrue(matrixValue(image, Matrix.MSCALE_X) > fitted);

        float panned = matrixValue(image, Matrix.MTRANS_X);
        drag(image, down, MotionEvent.ACTION_MOVE, -10);
        // Moving pointer 0 from x -40 to -10 pans the image by 30.
        assertEquals(panned + 30, matrixValue(image, Matrix.MTRANS_X), 0.01f);
    }

    /** One finger at (x, 200). */
    private static void drag(View view, long down, int action, int x) {
        // Only pointer 0; y stays at 200, so only x changes between events.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 200, 0));
    }

    /** Two fingers at (160 - spread, 200) and (160 + spread, 200). */
    private static void pinch(View view, long down, int action, int spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 200;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static float matrixValue(TouchImageView image, int index) {
        float[] values = new float[9];
        // getValues fills the nine entries of the 3x3 matrix row by row, and the Matrix index
        // constants pick one of them.
        image.getImageMatrix().getValues(values);
        return values[index];
    }
}
