/*
 * Tests the wallpaper viewer, which is opened at item 0 of the home list before each test.
 * Coverage includes cache downloads counted by the backend, setting home, lock or both wallpapers,
 * and the overflow menu actions. It also covers artist and edit navigation, the ad slot, page
 * scaling, storage-permission results, and failures when images are missing. download and setAs
 * are static so the trending viewer test can reuse them.
 */
package com.syritor;

import static com.syritor.AppTestSupport.chosen;
import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.menu;
import static com.syritor.AppTestSupport.shows;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.syritor.Activities.EditActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.ScrollingActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.time.Duration;

import app.core.config.AppConfig;
import app.model.WallpaperItem;
import app.repository.WallpaperRepository;

@RunWith(RobolectricTestRunner.class)
public class WallpaperViewActivityTest {
    /**
     * Set afresh by open before every test, so no test sees another's page or state.
     */
    WallpaperViewActivity viewer;

    @Before
    public void open() throws Exception {
        HomeActivity home = home();
        viewer = tap(home, home.wallpaperList, 0);
    }

    @Test
    public void downloadSavesTheWallpaperAndCountsIt() throws Exception {
        download(viewer, 0);
        download(viewer, 1);
    }

    /**
     * cachedFile is cleared first so the wait can only pass on a new file, and the backend count
     * for the item must rise by exactly one, for example from 4 to 5.
     */
    static void download(final WallpaperViewActivity viewer, int page) throws Exception {
        viewer.viewPager.setCurrentItem(page);
        final int id = WallpaperRepository.items.get(page).id;
        final int before = AppTestSupport.backend.downloadCount(id);
        viewer.cachedFile = null;
        viewer.downloadButton.performClick();
        waitFor(() -> viewer.cachedFile != null && AppTestSupport.backend.downloadCount(id) == before + 1);
        // The file must be non-empty and sit directly in the external cache directory, and the
        // spinner must be hidden once the success toast is shown.
        assertEquals(viewer.getExternalCacheDir(), viewer.cachedFile.getParentFile());
        assertTrue(viewer.cachedFile.length() > 0);
        assertEquals("Download Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.loadMoreLayout.getVisibility());
    }

    @Test
    public void setsHomeLockAndBothWallpapers() throws Exception {
        setAs(viewer, 0, viewer.wallpaperLayout, WallpaperManager.FLAG_SYSTEM);
        setAs(viewer, 1, viewer.lockLayout, WallpaperManager.FLAG_LOCK);
        setAs(viewer, 2, viewer.bothLayout, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    /**
     * Snapshots both current wallpaper bitmaps, then waits until the changed set matches the
     * flags. For FLAG_LOCK, the lock bitmap must differ by reference while the home bitmap stays
     * the same one; for both flags, both must differ.
     */
    static void setAs(WallpaperViewActivity viewer, int page, LinearLayout option, final int which) throws Exception {
        viewer.viewPager.setCurrentItem(page);
        viewer.setAsButton.performClick();
        assertEquals(View.VISIBLE, option.getVisibility());
        final ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(viewer));
        final Bitmap home = manager.getBitmap(WallpaperManager.FLAG_SYSTEM);
        final Bitmap lock = manager.getBitmap(WallpaperManager.FLAG_LOCK);
        option.performClick();
        waitFor(() -> (manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != home) == ((which & WallpaperManager.FLAG_SYSTEM) != 0)
                && (manager.getBitmap(WallpaperManager.FLAG_LOCK) != lock) == ((which & WallpaperManager.FLAG_LOCK) != 0));
        // Two seconds of idling give the success message time to appear before the window's views
        // are searched for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shows(viewer.getWindow().getDecorView(), "Wallpaper was set successfully"));
        assertEquals(View.GONE, viewer.loadMoreLayout.getVisibility());
    }

    @Test
    public void menuActions() throws Exception {
        WallpaperItem item = WallpaperRepository.items.get(0);
        menu(viewer.menuButton, R.id.menu_add_fav);
        // The first favourite add stores item 0; a second add gives the already-added toast and
        // leaves the store at one entry.
        assertEquals(item.id, viewer.favoritesStore.loadFavorites(viewer).get(0).id);
        menu(viewer.menuButton, R.id.menu_add_fav);
        assertEquals("Already Added in Collection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, viewer.favoritesStore.loadFavorites(viewer).size());

        // Menu download saves into a folder named after the app under external storage, which must
        // then hold one Image-<digits>.jpg file.
        final File gallery = new File(Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name));
        menu(viewer.menuButton, R.id.menu_download);
        waitFor(() -> gallery.list() != null && gallery.list().length == 1);
        assertTrue(gallery.list()[0].matches("Image-\\d+\\.jpg"));

        menu(viewer.menuButton, R.id.menu_share);
        waitFor(() -> viewer.loadMoreLayout.getVisibility() == View.GONE);
        Uri stream = chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syritor.provider", stream.getAuthority());

        menu(viewer.menuButton, R.id.menu_setas);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());

        menu(viewer.menuButton, R.id.menu_report);
        Intent mail = chosen(viewer);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(AppConfig.supportEmail, mail.getData().getSchemeSpecificPart());
        // The report mail is a SENDTO to the support address, and its body holds the item's full
        // image URL, built from the base URL and the item path.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.imageBaseUrl + item.path));
    }

    @Test
    public void artistEditAdSlotSwipeAndPermission() {
        WallpaperItem item = WallpaperRepository.items.get(1);
        viewer.viewPager.setCurrentItem(1);
        viewer.imageNameText.performClick();
        Intent artist = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), artist.getComponent().getClassName());
        // Tapping the title opens ScrollingActivity with the artist name and the user id passed as
        // a string.
        assertEquals(item.artist, artist.getStringExtra("artistname"));
        assertEquals("" + item.userId, artist.getStringExtra("userid"));

        viewer.editButton.performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the full image URL to EditActivity as FINAL_URI.
        assertEquals(AppConfig.imageBaseUrl + item.path, edit.getStringExtra("FINAL_URI"));

        // Page 5 is an ad slot that hides the bottom controls, and page 6 shows them again.
        viewer.viewPager.setCurrentItem(5);
        assertEquals(View.GONE, viewer.bottomLayout.getVisibility());
        assertEquals("Advertisement", viewer.imageNameText.getText().toString());
        viewer.viewPager.setCurrentItem(6);
        assertEquals(View.VISIBLE, viewer.bottomLayout.getVisibility());

        // The expected scales fit 1 + 0.1 × (1 − offset) for the scrolled page and 1 + 0.1 ×
        // offset for the next one: 1.07 and 1.03 at offset 0.3. Scrolling on from page 6 returns
        // page 5 to 1.
        viewer.pagerScaleListener.onPageScrolled(5, 0.3f, 0);
        assertEquals(1.07f, WallpaperRepository.adapter.getPageView(5).getScaleX(), 0.001f);
        assertEquals(1.03f, WallpaperRepository.adapter.getPageView(6).getScaleX(), 0.001f);
        viewer.pagerScaleListener.onPageScrolled(6, 0.5f, 0);
        assertEquals(1f, WallpaperRepository.adapter.getPageView(5).getScaleX(), 0.001f);

        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied storage result with no rationale requests nothing and explains through a toast;
        // once a rationale should be shown, the same result asks again.
        viewer.onRequestPermissionsResult(0, storage, new int[]{-1});
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        assertEquals("Storage permission required\nto save images & videos", ShadowToast.getTextOfLatestToast());
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        viewer.onRequestPermissionsResult(0, storage, new int[]{-1});
        assertNotNull(shadowOf(viewer).getLastRequestedPermission());
    }

    @Test
    public void failedDownloadsSaveNothingAndSayNotSaved() throws Exception {
        // With images missing, menu download must report not saved and leave the gallery folder
        // uncreated, so list returns null.
        AppConfig.imageBaseUrl = AppTestSupport.backend.baseUrl() + "missing/";
        final File gallery = new File(Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name));
        menu(viewer.menuButton, R.id.menu_download);
        waitFor(() -> viewer.getString(R.string.msg_not_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(gallery.list());

        // A failed menu set-as shows the generic error toast and starts no chooser.
        menu(viewer.menuButton, R.id.menu_setas);
        waitFor(() -> viewer.getString(R.string.error_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // The button paths are only required to hide the spinner again after failing.
        viewer.downloadButton.performClick();
        waitFor(() -> viewer.loadMoreLayout.getVisibility() == View.GONE);
        viewer.setAsButton.performClick();
        viewer.wallpaperLayout.performClick();
        waitFor(() -> viewer.loadMoreLayout.getVisibility() == View.GONE);
    }
}
