/*
 * Reuses WallpaperViewActivity's screen and changes only the Glide targets that its factory
 * methods return. Preview, setting as home, lock or system wallpaper, and sharing are handled by
 * the trending target classes. Each call builds a new target bound to this activity, so no load
 * shares a target with another.
 */
package com.syritor.ViewActivities;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import app.media.TrendingHomeWallpaperTarget;
import app.media.TrendingLockWallpaperTarget;
import app.media.TrendingSystemWallpaperTarget;
import app.media.TrendingWallpaperPreviewTarget;
import app.media.TrendingWallpaperShareTarget;

/**
 * The wallpaper viewer over the trending wallpapers, which HomeActivity puts into
 * WallpaperRepository. Download, set-as and share go through the trending handlers.
 */
public class TrendingWallpaperViewActivity extends WallpaperViewActivity {

    @Override
    public CustomTarget<Bitmap> previewTarget() {
        return new TrendingWallpaperPreviewTarget(this);
    }

    @Override
    public CustomTarget<Bitmap> homeTarget() {
        return new TrendingHomeWallpaperTarget(this);
    }

    @Override
    public CustomTarget<Bitmap> lockTarget() {
        return new TrendingLockWallpaperTarget(this);
    }

    @Override
    public CustomTarget<Bitmap> systemTarget() {
        return new TrendingSystemWallpaperTarget(this);
    }

    @Override
    public SimpleTarget<Bitmap> shareTarget() {
        return new TrendingWallpaperShareTarget(this);
    }
}
