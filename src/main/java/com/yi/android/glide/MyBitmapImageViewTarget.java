package com.yi.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide bitmap target that shows the loaded bitmap with the given scale type and tells the caller
 * when a load starts and when it ends (loaded or failed).
 */
public abstract class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    private ImageView.ScaleType type;

    public MyBitmapImageViewTarget(ImageView view, ImageView.ScaleType type) {
        super(view);
        this.type = type;
    }

    /**
     * Called when the request starts, before the placeholder is shown.
     */
    public abstract void startLoad();

    /**
     * Called once the bitmap is shown or the load has failed.
     */
    public abstract void finishLoad();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        startLoad();
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        // The placeholder may have been shown with another scale type; the bitmap gets its own.
        if (resource != null && view.getScaleType() != type) {
            view.setScaleType(type);
        }
        super.onResourceReady(resource, animation);
        finishLoad();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // An error drawable is shown centred, not stretched to the requested scale type.
        if (errorDrawable != null && view.getScaleType() != ImageView.ScaleType.CENTER) {
            view.setScaleType(ImageView.ScaleType.CENTER);
        }
        super.onLoadFailed(e, errorDrawable);
        finishLoad();
    }
}
