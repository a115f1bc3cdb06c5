/*
 * Glide target that hands a loaded bitmap to WallpaperViewActivity.saveImageToCache and hides the
 * loading layout only when the load fails. Unlike the share and wallpaper targets, success leaves
 * the loading layout alone; whatever follows is up to saveImageToCache.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syritor.ViewActivities.WallpaperViewActivity;

public class WallpaperPreviewTarget extends CustomTarget<Bitmap> {

    public final WallpaperViewActivity activity;

    public WallpaperPreviewTarget(WallpaperViewActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        Bitmap bitmap = (Bitmap) resource;

        activity.saveImageToCache(bitmap);

    }

    /**
     * No reference to the resource is kept after onResourceReady, so there is nothing to release
     * here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load hides the loading indicator too.
        activity.loadMoreLayout.setVisibility(View.GONE);
    }
}
