/*
 * Glide target that applies a loaded bitmap as the home-screen wallpaper for
 * TrendingWallpaperViewActivity, then schedules TrendingHomeSuccessRunnable two seconds later to
 * report success and hide the loading layout. If setBitmap throws IOException, or the load fails,
 * the loading layout is hidden at once and no success step runs.
 */
package app.media;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syritor.ViewActivities.TrendingWallpaperViewActivity;

import java.io.IOException;

public class TrendingHomeWallpaperTarget extends CustomTarget<Bitmap> {
    public final TrendingWallpaperViewActivity activity;

    public TrendingHomeWallpaperTarget(TrendingWallpaperViewActivity activity) {

        super();

        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        Bitmap bitmap = (Bitmap) resource;

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
        try {
            // A null crop hint uses the whole bitmap, true allows backup, and FLAG_SYSTEM limits
            // the change to the home screen.
            myWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            // The no-argument Handler binds to the calling thread's Looper, so the runnable runs
            // on the thread Glide delivered the result on.
            Handler handler = new Handler();
            handler.postDelayed(new TrendingHomeSuccessRunnable(this), 2000);
        } catch (IOException e) {
            e.printStackTrace();
            activity.loadMoreLayout.setVisibility(View.GONE);
        }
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
