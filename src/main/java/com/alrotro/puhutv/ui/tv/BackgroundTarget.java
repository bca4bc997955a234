package com.alrotro.puhutv.ui.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.leanback.app.BackgroundManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts a loaded image into the screen's leanback background, or the request's error drawable when
 * the image cannot be loaded. Nothing changes while a load is pending: the background manager
 * fades between backgrounds by itself. A screen that is going away is left alone.
 */
public class BackgroundTarget implements Target {

    private final BackgroundManager backgroundManager;
    private final Activity activity;

    public BackgroundTarget(BackgroundManager backgroundManager, Activity activity) {
        this.backgroundManager = backgroundManager;
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (!activity.isFinishing()) {
            backgroundManager.setBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        if (!activity.isFinishing()) {
            backgroundManager.setDrawable(errorDrawable);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
