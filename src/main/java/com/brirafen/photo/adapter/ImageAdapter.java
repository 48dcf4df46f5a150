/*
 * Grid adapter that keeps its own copy of the image items and binds each cell's mask image to the
 * item's path through ImageLoader. Cells are inflated once and then reused, with their image views
 * cached in a ViewHolder stored as the view's tag.
 */
package com.brirafen.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirafen.images.ImageLoader;
import com.hd.bridal.mehndi.design.free.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    Activity activity;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public ImageAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity);
    }

    public ImageItem getImageItem(int i) {
        return items.get(i);
    }

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list appear
     * only after another setItems; notifyDataSetChanged runs even if the copy throws.
     */
    public void setItems(ArrayList<ImageItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getImageItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a particular image.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // root of list_week.
            view = inflater.inflate(R.layout.list_week, null);
            holder = new ViewHolder();
            holder.maskView = (ImageView) view.findViewById(R.id.image_mask);
            holder.originalView = (ImageView) view
                    .findViewById(R.id.image_original);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // This runs for recycled views too, so a reused cell loads the new path's image; a bad
            // index throws from items.get, and the error is printed.
            imageLoader.displayImage(items.get(i).path, holder.maskView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public class ViewHolder {
        ImageView maskView;
        ImageView originalView;

    }

}
