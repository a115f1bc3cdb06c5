package com.syritor;

import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.TrendingGIFViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import app.core.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensTheViewersAtTheTappedItem() throws Exception {
        HomeActivity home = home();
        assertEquals("Wallpaper 1", home.wallpaperList.getItemAtPosition(0));
        WallpaperViewActivity viewer = tap(home, home.wallpaperList, 1);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("Wallpaper 2\nBy - " + app.repository.WallpaperRepository.items.get(1).artist, viewer.imageNameText.getText().toString());

        home.trendingWallpaperList.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        viewer.onBackPressed();
        assertFalse(HomeActivity.viewerOpen);

        GIFViewActivity gif = tap(home, home.gifList, 1);
        assertEquals("Gif 2", gif.nameView.getText().toString());
        gif.onBackPressed();
        TrendingGIFViewActivity trending = tap(home, home.trendingGifList, 2);
        assertEquals(home.trendingGifList.getItemAtPosition(2), trending.imageNameText.getText().toString());
    }

    @Test
    public void opensWithEmptyListsWhenTheBackendIsDown() throws Exception {
        AppTestSupport.backend();
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, home.wallpaperList.getCount() + home.gifList.getCount());
        assertFalse(home.isFinishing());
    }
}
