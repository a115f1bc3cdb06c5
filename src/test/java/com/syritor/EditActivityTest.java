/*
 * Drives the photo editor end to end under Robolectric's native graphics, so colours can be
 * compared pixel by pixel. Each test starts in the editor that the first home wallpaper's edit
 * button opens. photoColor holds that photo's centre colour. Helpers start the screens the editor
 * asks for (crop, add text, smiley grid) and hand their results back through receiveResult.
 * Colours are read by drawing a drawable into an 8×8 bitmap and sampling its centre.
 */
package com.syritor;

import static com.syritor.AppTestSupport.home;
import static com.syritor.AppTestSupport.start;
import static com.syritor.AppTestSupport.tap;
import static com.syritor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syritor.Activities.AddtextActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.EditActivity;
import com.syritor.Activities.FinalActivity;
import com.syritor.Activities.SmileyActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.data.AppConfig;
import app.editor.data.EditData;
import app.editor.stickers.ImageSticker;
import app.editor.stickers.TextSticker;

/**
 * Native graphics makes Bitmap, Canvas and BitmapFactory work on real pixels, and every colour
 * check below reads those pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    EditActivity edit;
    /**
     * The unedited photo's centre colour. Effect zero and the final capture are checked against
     * it.
     */
    int photoColor;

    /** The editor opened from the wallpaper viewer's edit button, with the photo shown. */
    @Before
    public void openEditor() throws Exception {
        HomeActivity home = home();
        WallpaperViewActivity viewer = tap(home, home.wallpaperList, 0);
        viewer.editButton.performClick();
        edit = (EditActivity) start(viewer);
        // The photo loads from the backend without blocking, so the test waits until the image
        // view has a drawable.
        waitFor(() -> edit.galleryImage.getDrawable() != null);
        // finalUri starts as the remote image URL; crop() checks that a crop replaces it with the
        // cropped file's Uri.
        assertTrue(edit.finalUri.startsWith(app.core.config.AppConfig.imageBaseUrl));
        photoColor = colorOf(edit.galleryImage.getDrawable());
        // Drops the intents queued while opening, so each test's getNextStartedActivity sees only
        // what that test starts.
        shadowOf(edit).clearNextStartedActivities();
    }

    @Test
    public void framesAndTexturesGoOverThePhotoAndEntryZeroClearsThem() throws Exception {
        edit.btnFrameNavMenu.performClick();
        tapRow(edit.frameRecycler, 2);
        edit.btnBackFrame.performClick();
        edit.btnImageTextureBlends.performClick();
        tapRow(edit.texturesRecycler, 3);
        // Glide loads without blocking, and shown() reports black until then. The test therefore
        // waits until frame row 2 shows customshape2 and texture row 3 shows textures3, compared
        // by centre colour.
        waitFor(() -> shown(edit.frameImage) == colorOf(R.drawable.customshape2)
                && shown(edit.textureImage) == colorOf(R.drawable.textures3));

        tapRow(edit.texturesRecycler, 0);
        edit.btnBackTextures.performClick();
        edit.btnFrameNavMenu.performClick();
        tapRow(edit.frameRecycler, 0);
        // Row 0 of both lists shows noframes, which clears the frame and texture.
        waitFor(() -> shown(edit.frameImage) == colorOf(R.drawable.noframes)
                && shown(edit.textureImage) == colorOf(R.drawable.noframes));
    }

    @Test
    public void effectOneChangesThePhotosColoursAndEffectZeroRestoresThem() throws Exception {
        edit.btnImageEffects.performClick();
        tapRow(edit.effectsRecycler, 1);
        // Effects apply at once, so no wait is needed before comparing with photoColor.
        assertNotEquals(photoColor, colorOf(edit.galleryImage.getDrawable()));
        tapRow(edit.effectsRecycler, 0);
        assertEquals(photoColor, colorOf(edit.galleryImage.getDrawable()));
    }

    @Test
    public void aGalleryPickIsCroppedAndReplacesThePhoto() throws Exception {
        File picked = new File(edit.getCacheDir(), "picked.png");
        // A solid green 100×50 image stands as the gallery pick.
        Bitmap green = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.btnGalleryImage.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick as if the user chose that file. The editor then starts the crop
        // screen, which crop() runs.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        crop();
        // The checks allow green above 240 and red below 16 instead of exact Color.GREEN, leaving
        // room for small shifts from decoding and scaling.
        waitFor(() -> Color.green(shown(edit.galleryImage)) > 240 && Color.red(shown(edit.galleryImage)) < 16);
    }

    @Test
    public void theCropButtonCropsTheCurrentPhoto() throws Exception {
        Bitmap shown = ((BitmapDrawable) edit.galleryImage.getDrawable()).getBitmap();
        edit.btnCropImage.performClick();

        Uri cropped = crop();
        // The expected size subtracts width/10 (integer division) twice. For a width of 1080 that
        // gives 1080/10 = 108, and 1080 − 216 = 864.
        assertEquals(shown.getWidth() - shown.getWidth() / 10 * 2, size(cropped).outWidth);
        assertEquals(shown.getHeight() - shown.getHeight() / 10 * 2, size(cropped).outHeight);
        // A different Bitmap object shows that the cropped file replaced the photo.
        waitFor(() -> edit.galleryImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) edit.galleryImage.getDrawable()).getBitmap() != shown);
    }

    @Test
    public void theCropButtonSaysSoWhenTheGalleryCannotTakeThePhoto() {
        // A full store makes openFile throw, so the photo cannot be handed to the cropper. The
        // test expects error_went_wrong and no crop screen.
        AppTestSupport.media.full = true;
        edit.btnCropImage.performClick();
        assertEquals(edit.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void addTextReturnsTextColourAndFontForANewTextSticker() throws Exception {
        edit.btnTextNavMenu.performClick();
        AddtextActivity addText = (AddtextActivity) start(edit);
        addText.textInput.setText("Hello");
        // Child 2 of the colour row gives Color.RED, as the assertion below expects.
        addText.colorRow.getChildAt(2).performClick();
        ((RadioButton) addText.fontGroup.getChildAt(1)).setChecked(true);
        addText.doneButton.performClick();
        returnResult(addText);

        TextSticker sticker = (TextSticker) edit.stickerLayer.getChildAt(edit.stickerLayer.getChildCount() - 1);
        assertEquals("Hello", sticker.textView.getText().toString());
        assertEquals(Color.RED, sticker.textView.getCurrentTextColor());
        // Typefaces are compared through measured width: a paint set to fonts[1] from the assets'
        // style folder must measure "Hello" the same as the sticker's paint.
        Paint serif = new Paint(sticker.textView.getPaint());
        serif.setTypeface(Typeface.createFromAsset(edit.getAssets(), "style/" + EditData.fonts[1]));
        assertEquals(serif.measureText("Hello"), sticker.textView.getPaint().measureText("Hello"), 0.01f);
    }

    @Test
    public void aSmileyBecomesAnImageSticker() throws Exception {
        ImageSticker sticker = addSmiley(3);
        // The smiley's image is the sticker's first child. The sticker must also be registered in
        // EditData.stickers.
        assertEquals(colorOf(AppConfig.smileyIds[3]), shown((ImageView) sticker.getChildAt(0)));
        assertTrue(EditData.stickers.contains(sticker));
    }

    @Test
    public void selectingAStickerShowsTheOpacityPanelWhoseSeekBarSetsItsOpacity() throws Exception {
        ImageSticker first = addSmiley(0);
        ImageSticker second = addSmiley(1);
        // A touch-down selects the sticker. The opacity panel appears and the navigation menu
        // hides; both are static fields of EditActivity.
        touch(second, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, EditActivity.opacityLayout.getVisibility());
        assertEquals(View.GONE, EditActivity.navigationMenu.getVisibility());
        EditActivity.opacitySeekBar.setProgress(51);
        // Progress 51 gives alpha 0.2, that is 51/255. Only the selected sticker changes, so the
        // first one stays at 1.
        assertEquals(0.2f, second.getAlpha(), 0.001f);
        assertEquals(1f, first.getAlpha(), 0.001f);
    }

    @Test
    public void aStickerMovesWhenDragged() throws Exception {
        ImageSticker sticker = addSmiley(0);
        float x = sticker.getX(), y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 25);
        touch(sticker, MotionEvent.ACTION_UP, 40, 25);
        // Moving from (10, 10) to (40, 25) must shift the sticker by the same (30, 15).
        assertEquals(x + 30, sticker.getX(), 0.01f);
        assertEquals(y + 15, sticker.getY(), 0.01f);
    }

    @Test
    public void doneAsksFirstThenCapturesTheWholeEditForTheFinalScreen() throws Exception {
        ImageSticker sticker = addSmiley(2);
        // Cleared so that the null check after the negative button proves that button saved
        // nothing.
        EditData.savedEdit = null;
        edit.doneButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's dismissal and click handling run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        assertNull(EditData.savedEdit);
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.doneButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = EditData.savedEdit;
        // The capture must match editFrame's size. The pixel near the bottom-right corner must be
        // the photo, and pixel (5,5) must be the sticker's smiley.
        assertEquals(edit.editFrame.getWidth(), saved.getWidth());
        assertEquals(edit.editFrame.getHeight(), saved.getHeight());
        assertEquals(photoColor, saved.getPixel(saved.getWidth() - 2, saved.getHeight() - 2));
        assertEquals(colorOf(AppConfig.smileyIds[2]), saved.getPixel(5, 5));
        // Only the positive button starts FinalActivity.
        assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the smiley-grid flow and returns the stickerLayer's last child, which is the newest
     * sticker. The wait lets the layer be laid out before its stickers are touched or measured.
     */
    ImageSticker addSmiley(int position) throws Exception {
        edit.btnStickerNavMenu.performClick();
        SmileyActivity smileys = (SmileyActivity) start(edit);
        smileys.smileyGrid.getChildAt(position).performClick();
        returnResult(smileys);
        waitFor(() -> edit.stickerLayer.getWidth() > 0);
        return (ImageSticker) edit.stickerLayer.getChildAt(edit.stickerLayer.getChildCount() - 1);
    }

    /** Runs the crop screen the editor started, taps its crop button and returns the cropped file's Uri. */
    Uri crop() throws Exception {
        CropImageActivity cropper = (CropImageActivity) start(edit);
        cropper.cropButton.performClick();
        Intent result = shadowOf(cropper).getResultIntent();
        returnResult(cropper);
        // The cropper puts its result under "CROP_IMAGE_EXTRA_RESULT". Its Uri must also become
        // the editor's finalUri.
        Uri cropped = ((com.theartofdev.edmodo.cropper.CropImage.ActivityResult) result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")).getUri();
        assertEquals(cropped.toString(), edit.finalUri);
        return cropped;
    }

    /** Hands the finished screen's result back to the editor, under the request code it was started with. */
    void returnResult(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(edit).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    void tapRow(RecyclerView list, int position) throws Exception {
        // RecyclerView creates rows only after layout, so the test waits until the row's view
        // holder exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and x and y are in the view's own coordinates
        // with no meta state. That is why a down at (10, 10) and a move to (40, 25) act as a drag
        // of (30, 15).
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static BitmapFactory.Options size(Uri file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the file's dimensions into outWidth and outHeight without decoding pixels;
        // decodeFile then returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /** The colour the image view shows; black while it shows nothing (Glide clears it while loading). */
    static int shown(ImageView view) {
        return view.getDrawable() == null ? Color.BLACK : colorOf(view.getDrawable());
    }

    int colorOf(int drawableId) {
        return colorOf(ContextCompat.getDrawable(edit, drawableId));
    }

    /** The colour in the middle of the drawable, drawn as it is shown (with its colour filter). */
    static int colorOf(Drawable drawable) {
        // Two drawables count as the same colour when the centre pixels of their 8×8 renderings
        // match.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }
}
