package com.syritor;

import static com.syritor.AppTestSupport.backend;
import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.menu;
import static com.syritor.AppTestSupport.start;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.syritor.Activities.FavScrollingActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.ScrollingActivity;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.config.AppConfig;
import app.core.favorites.FavoriteManager;
import app.storage.FavoritesStore;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void listsAndRemovesTheStoredWallpapersAndGifs() throws Exception {
        HomeActivity home = home();
        // Both collections start empty, so the later counts come only from the taps below.
        assertEquals(0, list(collection(home, R.id.mywallpapers)).getCount());
        assertEquals(0, list(collection(home, R.id.mygifs)).getCount());

        // Row 2 is "Wallpaper 3" and page 4 is "Wallpaper 5". The collection lists them in that
        // order.
        WallpaperViewActivity wallpapers = tap(home, home.wallpaperList, 2);
        menu(wallpapers.menuButton, R.id.menu_add_fav);
        wallpapers.viewPager.setCurrentItem(4);
        menu(wallpapers.menuButton, R.id.menu_add_fav);
        // Going back clears HomeActivity.viewerOpen; without that, the GIF tap below would open
        // nothing.
        wallpapers.onBackPressed();
        // GIF rows 3 and 1 are "Gif 4" and "Gif 2". The GIF viewer adds favourites with its own
        // button rather than the menu.
        GIFViewActivity gifs = tap(home, home.gifList, 3);
        gifs.favoriteButton.performClick();
        gifs.viewPager.setCurrentItem(1);
        gifs.favoriteButton.performClick();

        FavScrollingActivity collection = collection(home, R.id.mywallpapers);
        // openCollection passes the session's user id as text.
        assertEquals("0", collection.getIntent().getStringExtra("userid"));
        assertEquals("Wallpaper 3", list(collection).getItemAtPosition(0));
        assertEquals("Wallpaper 5", list(collection).getItemAtPosition(1));
        WallpaperViewActivity stored = tap(collection, list(collection), 1);
        // A viewer opened from the collection runs with list_type 2, while HomeActivity opens
        // viewers with type 1.
        assertEquals(2, stored.list_type);
        assertEquals("Wallpaper 5", stored.imageNameText.getText().toString().split("\n")[0]);
        String images = AppConfig.imageBaseUrl;
        // Points images at a path the backend does not serve, so the share's image load fails and
        // the viewer shows msg_not_shared. The base is restored right after.
        AppConfig.imageBaseUrl = AppTestSupport.backend.baseUrl() + "missing/";
        menu(stored.menuButton, R.id.menu_share);
        waitFor(() -> stored.getString(R.string.msg_not_shared).equals(ShadowToast.getTextOfLatestToast()));
        AppConfig.imageBaseUrl = images;
        // In a stored item's viewer the same menu entry removes the favourite. One of the two
        // wallpapers remains, and start follows the collection screen that the removal opened
        // again.
        menu(stored.menuButton, R.id.menu_add_fav);
        assertEquals(1, new FavoritesStore().loadFavorites(stored).size());
        assertEquals("Wallpaper 3", list((FavScrollingActivity) start(stored)).getItemAtPosition(0));

        collection = collection(home, R.id.mygifs);
        assertEquals("Gif 4", list(collection).getItemAtPosition(0));
        assertEquals("Gif 2", list(collection).getItemAtPosition(1));
        GIFViewActivity storedGif = tap(collection, list(collection), 1);
        assertEquals("Gif 2", storedGif.nameView.getText().toString());
        menu(storedGif.menuButton, R.id.menu_add_fav);
        // Removing "Gif 2" leaves only the GIF whose id is 4.
        assertEquals(4, new FavoriteManager().getFavorites(storedGif).get(0).id);
        FavScrollingActivity after = (FavScrollingActivity) start(storedGif);
        assertEquals(1, list(after).getCount());
    }

    @Test
    public void artistPageListsThatUsersWallpapers() throws Exception {
        backend();
        // On the backend, user 8 has three wallpapers, and the second is "Wallpaper 4". The
        // viewer's caption adds "By - " and the artist name from the intent.
        Intent intent = new Intent().putExtra("artistname", "Ben").putExtra("userid", "8");
        final ScrollingActivity artist = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();
        waitFor(() -> artist.wallpapers.size() > 0);
        ListView list = artist.findViewById(R.id.listview);
        assertEquals(3, list.getCount());
        assertEquals("Wallpaper 4", list.getItemAtPosition(1));
        WallpaperViewActivity viewer = tap(artist, list, 1);
        assertEquals("Wallpaper 4\nBy - Ben", viewer.imageNameText.getText().toString());
    }

    /** The collection that a button of the home screen opens. */
    static FavScrollingActivity collection(HomeActivity home, int button) {
        // The click queues the collection's intent, and start then launches it.
        home.findViewById(button).performClick();
        return (FavScrollingActivity) start(home);
    }

    static ListView list(FavScrollingActivity collection) {
        return collection.findViewById(R.id.listview);
    }
}
