/*
 * Reads an image bundled in the app's assets and decodes it into a bitmap for display.
 */
package com.brirafen.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes an image from its path under the assets; null when it can't be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // The try block closes the stream once decoding returns, whether decoding worked or not.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
