/*
 * Runs one scenario against each of the two GIF viewers, the one opened from gifList and the
 * trending one. Shared static steps take each viewer's views and item list as arguments. A
 * scenario toggles favourites, downloads a GIF and compares its bytes with what the backend
 * serves, and starts set-as. It then drives the overflow menu and finally points the image base
 * URL at a missing path to check failures. Favourites persist through FavoriteManager, and stored
 * images appear as rows in the shared media recorder, so steps read its latest row.
 */
package com.syritor;

import static com.syritor.AppTestSupport.chosen;
import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.media;
import static com.syritor.AppTestSupport.menu;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.TrendingGIFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.config.AppConfig;
import app.core.data.GifCatalog;
import app.core.data.GifData;
import app.core.favorites.FavoriteManager;
import app.core.model.GifItem;

@RunWith(RobolectricTestRunner.class)
public class GifViewActivityTest {

    @Test
    public void gifViewer() throws Exception {
        HomeActivity home = home();
        GIFViewActivity viewer = tap(home, home.gifList, 0);
        favouriteDownloadAndSetAs(viewer, viewer.viewPager, viewer.favoriteButton, viewer.gifDownloadButton, viewer.setAsWallpaperButton, GifData.items);
        // The two viewers build their report links from different base URLs: imageBaseUrl for
        // gifList items, reportBaseUrl for trending ones.
        menus(viewer, viewer.viewPager, viewer.menuButton, viewer.bottomLayout, viewer.nameView, AppConfig.imageBaseUrl + GifData.items.get(0).url);
        // The failure step runs last because it changes AppConfig.imageBaseUrl for the rest of the
        // test.
        failedDownloadAndSetAs(viewer, viewer.gifDownloadButton, viewer.setAsWallpaperButton, viewer.loadMoreLayout);
    }

    @Test
    public void trendingGifViewer() throws Exception {
        HomeActivity home = home();
        TrendingGIFViewActivity viewer = tap(home, home.trendingGifList, 0);
        favouriteDownloadAndSetAs(viewer, viewer.viewPager, viewer.favoriteButton, viewer.gifdownloadButton, viewer.setAsWallpaperButton, GifCatalog.gifs);
        menus(viewer, viewer.viewPager, viewer.menuButton, viewer.bottomLayout, viewer.imageNameText, AppConfig.reportBaseUrl + GifCatalog.gifs.get(0).url);
        failedDownloadAndSetAs(viewer, viewer.gifdownloadButton, viewer.setAsWallpaperButton, viewer.loadMoreLayout);
    }

    /**
     * Favouriting pages 1 and 2 stores both in that order; favouriting page 1 again removes it,
     * leaving only item 2.
     */
    static void favouriteDownloadAndSetAs(final Activity viewer, ViewPager pager, View favorite, View download, View setAs, List<GifItem> items) throws Exception {
        pager.setCurrentItem(1);
        favorite.performClick();
        pager.setCurrentItem(2);
        favorite.performClick();
        // Items are compared by id through ids, so equality does not depend on object identity or
        // on GifItem.equals.
        assertEquals(ids(items.get(1), items.get(2)), ids(new FavoriteManager().getFavorites(viewer).toArray(new GifItem[0])));
        pager.setCurrentItem(1);
        favorite.performClick();
        assertEquals(ids(items.get(2)), ids(new FavoriteManager().getFavorites(viewer).toArray(new GifItem[0])));

        final GifItem gif = items.get(2);
        pager.setCurrentItem(2);
        download.performClick();
        // The download lands in the external cache as the GIF's name followed by digits and .gif;
        // a GIF named cat could be saved as cat17.gif. The wait requires exactly one match.
        waitFor(() -> viewer.getExternalCacheDir().list((dir, name) -> name.matches(gif.name + "\\d+\\.gif")).length == 1);
        File saved = viewer.getExternalCacheDir().listFiles((dir, name) -> name.matches(gif.name + "\\d+\\.gif"))[0];
        // The same URL the viewer downloads from is read again, and the saved file must equal
        // those bytes exactly.
        try (InputStream served = new URL(AppConfig.imageBaseUrl + gif.url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // Saving also inserts a media row whose title is the GIF's name.
        assertEquals(gif.name, media.rows.get(media.rows.size() - 1).getAsString("title"));
        waitFor(() -> "Gif save into gallery".equals(ShadowToast.getTextOfLatestToast()));

        setAs.performClick();
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent attach = chosen(viewer);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/gif", attach.getType());
        // Set-as stores the GIF under the last segment of its URL path; for a/b/c.gif that is
        // c.gif.
        assertEquals(gif.url.substring(gif.url.lastIndexOf('/') + 1), media.rows.get(media.rows.size() - 1).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    /** A download or set-as whose GIF the server does not have. */
    static void failedDownloadAndSetAs(final Activity viewer, View download, View setAs, final View spinner) throws Exception {
        // Everything under missing/ is expected to fail on the backend, so both actions take their
        // failure paths.
        AppConfig.imageBaseUrl = AppTestSupport.backend.baseUrl() + "missing/";
        int rows = media.rows.size();
        download.performClick();
        waitFor(() -> viewer.getString(R.string.msg_not_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        // A failed download must show the not-saved toast, hide the spinner and add no media row.
        assertEquals(rows, media.rows.size());
        setAs.performClick();
        // A failed set-as is only required to hide the spinner again.
        waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    static void menus(final Activity viewer, ViewPager pager, View menuButton, View bottom, TextView name, String link) throws Exception {
        pager.setCurrentItem(0);
        // Adding the same page to favourites twice must give the already-added toast the second
        // time.
        menu(menuButton, R.id.menu_add_fav);
        menu(menuButton, R.id.menu_add_fav);
        assertEquals("Already Added in Collection", ShadowToast.getTextOfLatestToast());

        menu(menuButton, R.id.menu_share);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Uri stream = chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared GIFs are streamed through the app's content provider authority rather than as
        // file Uris.
        assertEquals("com.syritor.provider", stream.getAuthority());

        menu(menuButton, R.id.menu_report);
        Intent mail = chosen(viewer);
        // The report mail goes to the support address, and its body must contain the item's link.
        assertEquals(AppConfig.supportEmail, mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // Page 5 is an ad slot: the bottom controls hide and the name reads Advertisement.
        pager.setCurrentItem(5);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("Advertisement", name.getText().toString());

        // A result of -1 (PERMISSION_DENIED) with no rationale to show must not lead to a new
        // permission request.
        viewer.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(viewer).getLastRequestedPermission());
    }

    static List<Integer> ids(GifItem... items) {
        List<Integer> ids = new ArrayList<>();
        for (GifItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }
}
