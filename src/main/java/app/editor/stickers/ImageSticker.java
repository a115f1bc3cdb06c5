/*
 * A sticker holding one ImageView with the given drawable. Its constructor takes navigationMenu
 * before opacityLayout and hands them to the parent in the parent's order; deselect only clears
 * the highlight.
 */
package app.editor.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker showing a drawable (a smiley).
 */
public class ImageSticker extends FrameSticker {

    public ImageSticker(Context context, Drawable drawable, SeekBar opacitySeekBar, LinearLayout navigationMenu, LinearLayout opacityLayout, LinearLayout frameLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, frameLayout);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        addView(imageView);
    }

    public void deselect() {
        resetSelection();
    }
}
