/*
 * Drives the floating menu of PhotoDetailsCommonActivity under Robolectric. One test grants
 * storage and checks each button's result: the started activity, the toast, the written file or
 * the wallpaper. The other test leaves storage ungranted and follows the permission request
 * through to the settings screen. Both use ViewerTest.openViewer to build the viewer with the
 * bundled images. Both use DashboardTest.idle to let menu animations and posted clicks finish.
 */
package com.brirafen.imagezoom;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.brirafen.imagezoom.ViewerTest.openViewer;
import static com.brirafen.photo.DashboardTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.github.clans.fab.FloatingActionMenu;
import com.hd.bridal.mehndi.design.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The viewer's FAB menu actions and the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerActionsTest {

    /** Opens the menu, taps one of its buttons and checks that the tap closed the menu. */
    private static Intent tap(PhotoDetailsCommonActivity viewer, int button) {
        FloatingActionMenu menu = viewer.findViewById(R.id.menuButton);
        menu.open(false);
        // The one-second idles let the menu's open and close animations end before its state is
        // checked.
        idle(1000);
        assertTrue(menu.isOpened());
        viewer.findViewById(button).performClick();
        idle(1000);
        assertFalse(menu.isOpened());
        // Returns null for buttons that only show a toast or set the wallpaper, such as save and
        // set-wallpaper.
        return shadowOf(viewer).getNextStartedActivity();
    }

    private static File savedFile() {
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Saved to "));
        // Removes the prefix of the save toast, leaving the path of the written file.
        return new File(toast.substring("Saved to ".length()));
    }

    @Test
    public void actionsWithStorageGranted() {
        // Storage is granted before the viewer starts, so no permission request gets in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        PhotoDetailsCommonActivity viewer = openViewer(2);
        String store = "details?id=" + viewer.getPackageName();

        assertNull(tap(viewer, R.id.fab_save));
        File saved = savedFile();
        assertTrue(saved.length() > 0);
        // The file's grandparent folder is Pictures, which matches the folder layout writeImage
        // uses.
        assertEquals("Pictures", saved.getParentFile().getParentFile().getName());

        // Set-as and share start a chooser, and the intent inside it carries the real action.
        Intent setAs = tap(viewer, R.id.fab_setas).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/jpeg", setAs.getType());
        assertTrue(new File(setAs.getData().getPath()).length() > 0);

        Intent share = tap(viewer, R.id.fab_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        assertNull(tap(viewer, R.id.fab_setwall));
        // The system wallpaper must now be a 60-pixel-wide bitmap, which shows the tap reached
        // WallpaperManager.
        assertEquals(60, shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        Intent link = tap(viewer, R.id.fab_share_link).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertEquals(viewer.getString(R.string.more_apps_url), tap(viewer, R.id.fab_more).getDataString());
        // Rate opens the market-scheme link directly, so the web fallback was not used.
        assertEquals("market://" + store, tap(viewer, R.id.fab_rate).getDataString());
    }

    @Test
    public void withoutStorageSaveAsksInsteadAndPermanentDenialOffersSettings() {
        PhotoDetailsCommonActivity viewer = openViewer(0);
        // Without the grant, opening the viewer already asks for storage.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);

        tap(viewer, R.id.fab_save);
        // Save asks again with request code 1010 instead of writing, so no toast appears.
        assertEquals(1010, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());

        // After a denial, the viewer shows a dialog whose positive button opens this app's page in
        // the system settings.
        viewer.onRequestPermissionsResult(1010, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button click is posted to the looper, so the looper must run before the
        // started activity can be read.
        idle(0);
        Intent settings = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + viewer.getPackageName(), settings.getDataString());
    }
}
