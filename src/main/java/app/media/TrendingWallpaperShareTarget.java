/*
 * Glide bitmap target that, once the image is loaded, hides the activity's loading layout, gets a
 * Uri for the bitmap from TrendingWallpaperViewActivity.getShareUri, and opens a share chooser.
 * The chooser carries that image, the app name as subject and a store link as text. A failed load
 * only hides the loading layout.
 */
package app.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syritor.R;
import com.syritor.ViewActivities.TrendingWallpaperViewActivity;

public class TrendingWallpaperShareTarget extends SimpleTarget<Bitmap> {

    public final TrendingWallpaperViewActivity activity;

    public TrendingWallpaperShareTarget(TrendingWallpaperViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        Bitmap bitmap = (Bitmap) resource;

        // The loading layout is hidden before getShareUri is called, so it is already gone while
        // that call runs.
        activity.loadMoreLayout.setVisibility(View.GONE);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/*");

        // Share text is the store listing address with the running app's package name appended.
        String shareBody = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        Uri uri = activity.getShareUri(bitmap);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.app_name)));

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load hides the loading indicator too.
        activity.loadMoreLayout.setVisibility(View.GONE);
    }
}
