package com.syritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.syritor.Activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.config.AppConfig;
import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port of this machine, points the app's settings at it and
 * drives the app's screens as a user would.
 */
public class AppTestSupport {
    public static BackendServer backend;
    public static MediaStoreProvider media;

    public static BackendServer backend() throws Exception {
        // FileProvider keeps the roots of the first test's files: each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        AppConfig.apiBaseUrl = backend.baseUrl() + "api/";
        AppConfig.imageBaseUrl = backend.baseUrl() + "images/";
        AppConfig.reportBaseUrl = backend.baseUrl() + "report/";
        HomeActivity.viewerOpen = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return backend;
    }

    /**
     * The device's media store: every inserted row is a file that can be written and read.
     */
    public static class MediaStoreProvider extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<>();
        /** A full store: no file can be written into it. */
        public boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (full) {
                throw new FileNotFoundException("no space left");
            }
            File file = new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * HomeActivity with its four catalogues loaded.
     */
    public static HomeActivity home() throws Exception {
        backend();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.wallpaperList.getCount() > 0 && home.trendingWallpaperList.getCount() > 0
                && home.gifList.getCount() > 0 && home.trendingGifList.getCount() > 0);
        return home;
    }

    /**
     * Taps the item of the list and starts the activity the tap asked for.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tap(Activity screen, ListView list, int position) {
        list.performItemClick(null, position, position);
        return (T) start(screen);
    }

    /**
     * Opens the screen's popup menu with its menu button and taps the item.
     */
    public static void menu(View menuButton, int itemId) {
        menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Whether a TextView under the view shows the text.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The intent a chooser the screen started offers.
     */
    public static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Starts the activity the screen asked for last.
     */
    public static Activity start(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
