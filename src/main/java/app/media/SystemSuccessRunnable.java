/*
 * Delayed success step for SystemWallpaperTarget: shows a Snackbar on the activity's root layout,
 * hides its loading layout and calls AdHelper.countAction with the activity.
 */
package app.media;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.core.AdHelper;

public class SystemSuccessRunnable implements Runnable {
    public final SystemWallpaperTarget host;

    public SystemSuccessRunnable(SystemWallpaperTarget host) {
        this.host = host;
    }

    @Override
    public void run() {
        // A duration of 0 equals Snackbar.LENGTH_LONG.
        Snackbar.make(host.activity.rootLayout, "Wallpaper was set successfully", 0).show();
        host.activity.loadMoreLayout.setVisibility(View.GONE);
        AdHelper.countAction(host.activity);
    }
}
