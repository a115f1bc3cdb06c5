/*
 * Tests the launcher's four lists. Tapping an item opens the matching viewer at that position.
 * While a viewer is open, further taps are ignored until Back clears HomeActivity.viewerOpen. A
 * dead backend leaves the lists empty without closing the screen. A drawing test renders each
 * screen to a bitmap to show that icon-only controls carry a visible word.
 */
package com.syritor;

import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.Activities.EditActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.TrendingGIFViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        // The viewer's title joins the item name, a newline, By - and the repository item's
        // artist.
        assertEquals("Wallpaper 2\nBy - " + app.repository.WallpaperRepository.items.get(1).artist, viewer.imageNameText.getText().toString());

        // While the wallpaper viewer is open, a tap on another list starts nothing; Back on the
        // viewer resets the guard.
        home.trendingWallpaperList.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        viewer.onBackPressed();
        assertFalse(HomeActivity.viewerOpen);

        GIFViewActivity gif = tap(home, home.gifList, 1);
        assertEquals("Gif 2", gif.nameView.getText().toString());
        // Back clears the guard again, so the trending GIF tap that follows can open its viewer.
        gif.onBackPressed();
        TrendingGIFViewActivity trending = tap(home, home.trendingGifList, 2);
        assertEquals(home.trendingGifList.getItemAtPosition(2), trending.imageNameText.getText().toString());
    }

    @Test
    public void opensWithEmptyListsWhenTheBackendIsDown() throws Exception {
        // Opening a ServerSocket on port 0 picks a free port, and closing it at the end of the try
        // leaves a port with no listener, so every API call is refused.
        AppTestSupport.backend();
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fifty rounds of idling plus a 20 ms sleep, about one second, give the background loads
        // time to fail and post their results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The sum is zero only if both lists are empty.
        assertEquals(0, home.wallpaperList.getCount() + home.gifList.getCount());
        assertFalse(home.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconOnlyControlsAreDrawnWithTheirWords() throws Exception {
        HomeActivity home = home();
        WallpaperViewActivity viewer = tap(home, home.wallpaperList, 0);
        labelled(viewer, R.id.closeiv, "Close", R.id.menuiv, "Menu", R.id.downloadwallpaper, "Download",
                R.id.editwallpaper, "Edit", R.id.setaswallpaper, "Set as");
        EditActivity editor = FinalActivityTest.openEditor(viewer);
        labelled(editor, R.id.cancelimage, "Cancel", R.id.doneimage, "Done");
        // Each panel shows its own Back control; pressing it must return to the main menu, where
        // btnFrameNavMenu is shown again.
        View[] panels = {editor.btnFrameNavMenu, editor.btnImageTextureBlends, editor.btnImageEffects};
        int[] backs = {R.id.btn_back_frame, R.id.btn_back_textures, R.id.btn_back_effects};
        for (int i = 0; i < panels.length; i++) {
            panels[i].performClick();
            labelled(editor, backs[i], "Back");
            editor.findViewById(backs[i]).performClick();
            assertTrue(editor.btnFrameNavMenu.isShown());
        }
        // Closing the wallpaper viewer clears the guard so the GIF viewer can open.
        viewer.onBackPressed();
        GIFViewActivity gif = tap(home, home.gifList, 0);
        labelled(gif, R.id.closeiv, "Close", R.id.menuiv, "Menu", R.id.favoriteiv, "Favourite",
                R.id.gifdownloadiv, "Download", R.id.setaswallpaper, "Set as");
    }

    /**
     * Draws the screen: each control is a shown ImageView with its word drawn in white beside or under it.
     */
    static void labelled(Activity screen, Object... controlsAndWords) throws Exception {
        // Idling first lets layout run; an unmeasured decor view would have zero size and
        // createBitmap would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // Arguments alternate between a view id and its expected word, hence the step of 2.
        for (int i = 0; i < controlsAndWords.length; i += 2) {
            ImageView control = screen.findViewById((Integer) controlsAndWords[i]);
            ViewGroup box = (ViewGroup) control.getParent();
            // Each control shares a two-child box with its label, so 1 - index picks the other
            // child: index 0 gives 1, index 1 gives 0.
            TextView label = (TextView) box.getChildAt(1 - box.indexOfChild(control));
            assertEquals(controlsAndWords[i + 1], label.getText().toString());
            int[] at = new int[2];
            label.getLocationInWindow(at);
            int white = 0;
            // A pixel counts as white when its smallest channel exceeds 200: (230, 225, 240)
            // counts, while (255, 255, 120) does not.
            for (int x = at[0]; x < at[0] + label.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + label.getHeight(); y++) {
                    int pixel = drawn.getPixel(x, y);
                    white += Math.min(Color.red(pixel), Math.min(Color.green(pixel), Color.blue(pixel))) > 200 ? 1 : 0;
                }
            }
            assertTrue(label.getText() + " drawn", control.isShown() && white > 0);
        }
    }
}
