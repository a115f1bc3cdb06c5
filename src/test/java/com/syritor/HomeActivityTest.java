package com.syritor;

import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.TrendingGIFViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
