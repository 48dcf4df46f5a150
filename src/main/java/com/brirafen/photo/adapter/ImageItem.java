/*
 * Plain data holder for one grid entry: a text id, display name, image path and an optional
 * thumbnail bitmap that may be null.
 */
package com.brirafen.photo.adapter;

import android.graphics.Bitmap;

public class ImageItem {
    public String id;
    public String name;
    public String path;

    Bitmap thumbnail;

    public ImageItem(String id, String name, String path, Bitmap thumbnail) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.thumbnail = thumbnail;
    }


}
