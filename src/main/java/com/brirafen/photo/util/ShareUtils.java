/*
 * Helpers the screens share for network checks, toasts, the version label, the list of bundled
 * images and the image actions. Save, set-as and share all go through writeImage. It writes a JPEG
 * under the public Pictures folder and returns its File. On failure it shows a toast itself and
 * returns null, so callers only have to stop on null. Setting the wallpaper hands the bitmap
 * straight to WallpaperManager and writes no file.
 */
package com.brirafen.photo.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ShareUtils {
    /**
     * Package-private so that AppLinks can reuse it as its browser fallback; callers append the
     * package name to it.
     */
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /** The bundled images' folder in the assets; not "images", whose list also holds the framework's own. */
    private static final String IMAGE_FOLDER = "frames";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no network at all the active info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails, so any label built from it
            // shows no version.
            return "";
        }
    }

    public static void shareAppLink(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + packageName);
        // The chooser makes the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Asset paths of the bundled images, in name order.
     */
    public static ArrayList<String> getImagePaths(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] names = activity.getAssets().list(IMAGE_FOLDER);
            // The sort compares strings, so names need zero padding to stay in number order.
            // frame05 sorts before frame10, but an unpadded frame5 would sort after frame10.
            Arrays.sort(names);
            for (String name : names) paths.add(IMAGE_FOLDER + "/" + name);
        } catch (IOException e) {
            // A listing failure happens before anything is added, so the caller gets an empty
            // list.
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Writes the image as a JPEG into the app's folder under the public Pictures folder and tells
     * the media scanner; null when it can't be written.
     */
    private static File writeImage(Activity activity, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoGallery");
        // The millisecond timestamp gives each write its own file name.
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        // The result of mkdirs is not checked; if the folder is missing, the stream constructor
        // throws FileNotFoundException and the catch below handles it.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 95 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(activity, "The image could not be saved.");
            return null;
        }
        // Runs after the try block has closed the stream, so the scanner sees the finished file
        // and galleries can list it.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return file;
    }

    public static void saveImage(Activity activity, Bitmap bitmap) {
        File file = writeImage(activity, bitmap);
        // The toast carries the full path; savedFile in ViewerActionsTest reads the file back from
        // this text.
        if (file != null) showMessage(activity, "Saved to " + file.getPath());
    }

    public static void setImageAs(Activity activity, Bitmap bitmap) {
        File file = writeImage(activity, bitmap);
        if (file == null) return;
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // The receiving app gets the file URI with a JPEG type, plus the same type in the mimeType
        // extra.
        intent.setDataAndType(Uri.fromFile(file), "image/jpeg");
        intent.putExtra("mimeType", "image/jpeg");
        activity.startActivity(Intent.createChooser(intent, "Set as"));
    }

    public static void setWallpaper(Activity activity, Bitmap bitmap) {
        try {
            // No file is written, so setting the wallpaper works without the storage step the
            // other actions need.
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            showMessage(activity, "Wallpaper set.");
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(activity, "The wallpaper could not be set.");
        }
    }

    public static void shareImage(Activity activity, Bitmap bitmap) {
        File file = writeImage(activity, bitmap);
        if (file == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, "Share image"));
    }
}
