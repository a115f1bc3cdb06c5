package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.syritor.ViewActivities.TrendingWallpaperViewActivity;

/**
 * On load, the bitmap is passed to saveImageToCache; nothing is shown or shared.
 */
public class TrendingWallpaperPreviewTarget extends c.c.a.s.l.c_2 {

    public final TrendingWallpaperViewActivity activity;

    public TrendingWallpaperPreviewTarget(TrendingWallpaperViewActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void a(Object resource, c.c.a.s.m.b_2 transition) {

        Bitmap bitmap = (Bitmap) resource;

        TrendingWallpaperViewActivity.saveImageToCache(activity, bitmap);

    }

    /**
     * Nothing is held by this target, so this callback does nothing.
     */
    @Override
    public void c(Drawable placeholder) {
    }
}
