package app.editor.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.editor.stickers.FrameSticker;

import java.util.ArrayList;

/**
 * State shared by the editor and the final screen.
 */
public class EditData {

    /** Font files under assets/style/; AddtextActivity returns an index into this list. */
    public static String[] fonts = {"DejaVuSans.ttf", "DejaVuSerif.ttf"};

    /** The last captured edit, shown by FinalActivity. */
    public static Bitmap savedEdit;

    /** The stickers of the current edit; every sticker adds itself when it is made. */
    public static ArrayList<FrameSticker> stickers = new ArrayList<>();

    /**
     * Draws the edit frame (photo, texture and frame layers) and, where it lies on the screen, the
     * sticker layer over it into one bitmap of the edit frame's size.
     */
    public static Bitmap capture(FrameLayout editFrame, RelativeLayout stickerLayer) {
        Bitmap bitmap = Bitmap.createBitmap(editFrame.getWidth(), editFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        editFrame.draw(canvas);
        int[] frameAt = new int[2];
        int[] stickersAt = new int[2];
        editFrame.getLocationInWindow(frameAt);
        stickerLayer.getLocationInWindow(stickersAt);
        canvas.translate(stickersAt[0] - frameAt[0], stickersAt[1] - frameAt[1]);
        stickerLayer.draw(canvas);
        return bitmap;
    }
}
