/*
 * Runs the wallpaper viewer's download and set-as steps against the trending wallpaper viewer. It
 * reuses WallpaperViewActivityTest's static helpers, which take a WallpaperViewActivity and
 * therefore accept this viewer. It then checks that sharing from its menu streams through the
 * app's provider.
 */
package com.syritor;

import static com.syritor.AppTestSupport.chosen;
import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.menu;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static com.syritor.WallpaperViewActivityTest.download;
import static com.syritor.WallpaperViewActivityTest.setAs;
import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.TrendingWallpaperViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrendingWallpaperViewActivityTest {

    @Test
    public void downloadSetAsAndShareGoThroughTheTrendingHandlers() throws Exception {
        HomeActivity home = home();
        final TrendingWallpaperViewActivity viewer = tap(home, home.trendingWallpaperList, 1);
        // download looks up WallpaperRepository.items by page, so the trending pages tested must
        // line up with that list's ids and download counts.
        download(viewer, 1);
        download(viewer, 2);
        // Each option must change exactly the targets in its flags: home only, lock only, or both.
        setAs(viewer, 1, viewer.wallpaperLayout, WallpaperManager.FLAG_SYSTEM);
        setAs(viewer, 2, viewer.lockLayout, WallpaperManager.FLAG_LOCK);
        setAs(viewer, 3, viewer.bothLayout, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);

        menu(viewer.menuButton, R.id.menu_share);
        waitFor(() -> viewer.loadMoreLayout.getVisibility() == View.GONE);
        Uri stream = chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syritor.provider", stream.getAuthority());
    }
}
