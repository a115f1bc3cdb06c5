package app.editor.stickers;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker drawn by the editor itself; refresh() shows it again without its selection highlight.
 */
public class EffectSticker extends FrameSticker {

    public EffectSticker(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu, LinearLayout frameLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, frameLayout);
    }

    public void refresh() {
        resetSelection();
    }
}
