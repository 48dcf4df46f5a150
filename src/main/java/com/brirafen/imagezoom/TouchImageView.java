/*
 * Shows one image in a view whose image matrix this class owns. fitImage scales and centres the
 * image to fit the view. The ScaleGestureDetector multiplies that matrix during a pinch, and
 * onTouchEvent adds translations for one-finger drags. The zoom field holds the scale relative to
 * the fitted size. It decides whether a drag pans and whether the parent may take over the
 * gesture. Each new bitmap or size change resets the matrix to the fitted state.
 */
package com.brirafen.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the image fitted to the view; a pinch zooms it between that size and MAX_ZOOM times it,
 * and a drag pans it while it is zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale relative to the fitted image, where 1 means fitted; onScale keeps it between 1 and
     * MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Position of the tracked finger at the last event; each pan moves by the distance from here.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running zoom stays in range. At zoom 3 a raw factor of
                // 1.5 is cut to 4/3, giving exactly 4. At zoom 1 a factor of 0.8 is raised to 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scales about the midpoint of the fingers, so the spot under them stays where it
                // is.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Refits here and in onSizeChanged because the bitmap and the view size can arrive in
        // either order; fitImage does nothing until both exist.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        // CENTER keeps the aspect ratio and centres the image, so one side fills the view and the
        // other leaves empty bands.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Zoom is reset together with the matrix, so dragging no longer pans until the next pinch.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current when the move case
        // checks it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the drag goes on from the finger that stays down
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    // Only pointer 0 drives the pan, and only when no pinch is under way.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated even when nothing pans, so the first pan after a pinch or after zooming
                // starts without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // While zoomed, a drag pans the image instead of turning the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Consuming every event keeps the rest of the gesture, including later moves, coming to
        // this view.
        return true;
    }
}
