package app.media;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.WallpaperActions;

/**
 * Runs 2000 ms after the lock screen wallpaper is set: shows the message, hides loading, then
 * notifies WallpaperActions.
 */
public class LockSuccessRunnable implements Runnable {
    public final LockWallpaperTarget host;

    public LockSuccessRunnable(LockWallpaperTarget host) {
        this.host = host;
    }

    @Override
    public void run() {
        Snackbar.a(host.activity.rootLayout, "Wallpaper was set successfully", 0).h();
        host.activity.loadMoreLayout.setVisibility(View.GONE);
        WallpaperActions.onWallpaperSet(host.activity);
    }
}
