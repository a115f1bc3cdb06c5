package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the Android 15
 * classes it runs on lack: without it WallpaperManager cannot load in the tests.
 */
public class WallpaperDescription {
}
