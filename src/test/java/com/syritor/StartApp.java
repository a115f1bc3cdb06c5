package com.syritor;

import android.widget.ListView;

import com.syritor.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not one of the tests): starts the backend stand-in, then the
 * launcher under Robolectric, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = AppTestSupport.home();
        System.out.println("Backend stand-in: " + AppTestSupport.backend.baseUrl());
        for (ListView list : new ListView[]{home.wallpaperList, home.trendingWallpaperList, home.gifList, home.trendingGifList}) {
            System.out.println(home.getResources().getResourceEntryName(list.getId()) + ":");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
        }
    }
}
