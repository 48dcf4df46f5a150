/*
 * Puts an asset image into an ImageView through BitmapLoader, using the context it was built with
 * to reach the assets.
 */
package com.brirafen.images;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void displayImage(String path, ImageView imageView) {
        // When the read fails, a null bitmap is passed on, which leaves the view without an image.
        imageView.setImageBitmap(BitmapLoader.loadBitmap(context, path));
    }
}
