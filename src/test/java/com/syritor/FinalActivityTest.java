/*
 * Robolectric tests for the screen that follows the editor. It shows the bitmap held in the static
 * EditData.savedEdit in finalimageiv and offers save, share, set-as, delete and back. Some tests
 * reach it through the real flow: home list, wallpaper viewer, editor, then YES in the editor's
 * Done dialog. Others seed savedEdit with a 20 by 20 solid bitmap through open and build the
 * activity directly. click waits for the share helper's progress dialog to close, and press drains
 * the main looper, so each assertion runs after the work it checks.
 */
package com.syritor;

import static com.syritor.AppTestSupport.chosen;
import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.media;
import static com.syritor.AppTestSupport.start;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.data.EditData;

import com.syritor.Activities.EditActivity;
import com.syritor.Activities.FinalActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps real pixel data, which the pixel comparison and the non-empty
 * PNG checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {

    /**
     * Two Done passes from the same viewer: the first with no change, the second after applying
     * the effect at list position 1.
     */
    @Test
    public void doneInTheEditorShowsEachEditAndSaveKeepsIt() throws Exception {
        HomeActivity home = home();
        WallpaperViewActivity viewer = tap(home, home.wallpaperList, 0);

        FinalActivity first = done(openEditor(viewer));
        // savedEdit is read right after each Done, because the next editor session replaces it.
        Bitmap firstEdit = EditData.savedEdit;
        // assertSame checks identity, so the screen must display the very bitmap the editor
        // stored.
        assertSame(firstEdit, shown(first));

        // The viewer stays open under the finished screens, so a second editor can be opened from
        // it.
        EditActivity editor = openEditor(viewer);
        editor.btnImageEffects.performClick();
        RecyclerView effects = editor.effectsRecycler;
        // The effects list binds its rows after layout, so the test waits for a holder at position
        // 1 before clicking it, rather than dereferencing null.
        waitFor(() -> effects.findViewHolderForAdapterPosition(1) != null);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        FinalActivity second = done(editor);
        Bitmap secondEdit = EditData.savedEdit;
        assertSame(secondEdit, shown(second));
        // The sampled pixel sits two in from the bottom-right corner; for a 100 by 50 bitmap that
        // is (98, 48). A differing value shows the effect changed the saved image.
        int x = secondEdit.getWidth() - 2, y = secondEdit.getHeight() - 2;
        assertNotEquals(firstEdit.getPixel(x, y), secondEdit.getPixel(x, y));

        // External storage is reported as mounted before Save, since the checks below read the
        // file Save writes under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(second, R.id.btn_save);
        File gallery = new File(Environment.getExternalStorageDirectory(), second.getString(R.string.app_name));
        // The gallery folder is named after the app and must hold exactly one file matching
        // Image_<digits>.png, such as Image_42.png.
        File[] saved = gallery.listFiles((dir, name) -> name.matches("Image_\\d+\\.png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The last row in the shared media recorder is the one Save inserted; its DATA column must
        // be the saved file's absolute path.
        ContentValues row = media.rows.get(media.rows.size() - 1);
        assertEquals(saved[0].getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(second.getString(R.string.msg_save_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThroughAChooserAndToEachApp() throws Exception {
        FinalActivity activity = open(Color.BLUE);
        // buttons and packages are parallel arrays. Index 0 is the generic share with no package,
        // so the chooser is not limited to one app; the other four each target one app package.
        int[] buttons = {R.id.btn_share, R.id.btn_facebook, R.id.btn_messenger, R.id.btn_instagram, R.id.btn_whatsapp};
        String[] packages = {null, "com.facebook.katana", "com.facebook.orca", "com.instagram.android", "com.whatsapp"};
        File png = new File(activity.getExternalCacheDir(), activity.getString(R.string.app_name) + ".png");
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent share = chosen(activity);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            assertEquals(Uri.parse("file://" + png), share.getParcelableExtra(Intent.EXTRA_STREAM));
            // The text extra is the app name, a newline, then a store link for this app's package.
            assertEquals(activity.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.syritor",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The PNG is checked once, after the loop, to show that sharing wrote real bytes.
        assertTrue(png.length() > 0);
    }

    @Test
    public void setAsStartsTheAttachDataChooser() throws Exception {
        FinalActivity activity = open(Color.GREEN);
        // An output stream is registered for this media-store content Uri, so bytes written there
        // by the set-as flow land in written.
        Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, written);

        click(activity, R.id.btn_setas);
        Intent setAs = chosen(activity);
        // The chooser must wrap ATTACH_DATA on the stored Uri, and written must be non-empty,
        // showing the image was stored before the chooser opened.
        assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());
        assertEquals(stored, setAs.getData());
        assertTrue(written.size() > 0);
    }

    @Test
    public void deleteAsksFirstAndThenLeavesNothingToShare() throws Exception {
        FinalActivity activity = open(Color.YELLOW);
        Bitmap edit = EditData.savedEdit;

        activity.findViewById(R.id.btn_delete).performClick();
        // NO must leave both the static edit and the displayed bitmap as the same objects.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertSame(edit, EditData.savedEdit);
        assertSame(edit, shown(activity));

        activity.findViewById(R.id.btn_delete).performClick();
        // YES clears savedEdit and the ImageView; shown is not used here because its cast chain
        // needs a drawable.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(EditData.savedEdit);
        assertNull(((ImageView) activity.findViewById(R.id.finalimageiv)).getDrawable());

        activity.findViewById(R.id.btn_share).performClick();
        // Idling lets the posted toast appear; with nothing left to share, no activity may be
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ImageSet else imageSetTask ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksToGoHomeWhichOpensViewersAgain() throws Exception {
        HomeActivity home = home();
        FinalActivity activity = done(openEditor(tap(home, home.wallpaperList, 0)));

        activity.onBackPressed();
        // After NO, idling five seconds proves no delayed navigation was queued and the screen
        // keeps running.
        press(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        // YES shows the going-home toast at once but delays the start: nothing is started after
        // 3900 ms, and home is started once another 100 ms brings the total to 4000 ms.
        assertEquals(activity.getString(R.string.msg_going_home), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // start returns the activity this screen launched, which must be a new HomeActivity, and
        // this screen must be finishing.
        HomeActivity again = (HomeActivity) start(activity);
        assertTrue(activity.isFinishing());
        // The new home screen loads its lists in the background, so the test waits for items
        // before tapping.
        waitFor(() -> again.wallpaperList.getCount() > 0);
        assertEquals(1, ((WallpaperViewActivity) tap(again, again.wallpaperList, 1)).viewPager.getCurrentItem());
        // The viewer from the tap above is still open, so this second tap must start nothing.
        again.wallpaperList.performItemClick(null, 2, 2);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Clicks Edit in the viewer, takes the EditActivity it started, and waits until its image has
     * loaded, so callers can apply edits and press Done at once.
     */
    static EditActivity openEditor(WallpaperViewActivity viewer) throws Exception {
        viewer.editButton.performClick();
        EditActivity editor = (EditActivity) start(viewer);
        waitFor(() -> editor.galleryImage.getDrawable() != null);
        return editor;
    }

    /** Done, YES in the editor's confirm dialog, and the screen it starts. */
    static FinalActivity done(EditActivity editor) {
        editor.doneButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The cast fails if Done started anything other than a FinalActivity.
        return (FinalActivity) start(editor);
    }

    /**
     * Builds the screen without the editor: a 20 by 20 ARGB_8888 bitmap filled with one colour is
     * placed in savedEdit before setup runs create, start and resume.
     */
    static FinalActivity open(int color) {
        EditData.savedEdit = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EditData.savedEdit.eraseColor(color);
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; after Delete it holds none, so this helper
     * must not be used then.
     */
    static Bitmap shown(FinalActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.finalimageiv)).getDrawable()).getBitmap();
    }

    /** Clicks a button and waits for ImageShareHelper's task to close its progress dialog. */
    static void click(FinalActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        waitFor(() -> !activity.imageShareHelper.progressDialog.isShowing());
    }

    /** Presses a button of the dialog shown last; the dialog must close. */
    static void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs the dismissal and any work the button posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
