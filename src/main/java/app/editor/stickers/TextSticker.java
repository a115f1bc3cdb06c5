/*
 * A text sticker whose TextView fills the box, centred at size 30. The two fill methods each
 * replace the text paint's shader, so whichever runs last decides the fill, and passing enabled as
 * false leaves the current shader in place.
 */
package app.editor.stickers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A sticker of text, centred in its box.
 */
public class TextSticker extends EffectSticker {

    public TextView textView;

    public TextSticker(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu, LinearLayout frameLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, frameLayout);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(30);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** When enabled, fills the letters with texture number pattern + 1 (textures1..textures10). */
    public void setTextPattern(int pattern, boolean enabled) {
        if (enabled) {
            // Resolves the drawable by name: pattern 0 looks up textures1; getIdentifier gives 0
            // when no drawable has that name.
            int textureId = getResources().getIdentifier("textures" + (pattern + 1), "drawable", getContext().getPackageName());
            // The texture tiles in both directions across the letters.
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), textureId), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /** When enabled, shades the letters from the text colour down to a hue chosen by shader. */
    public void setTextShader(int shader, boolean enabled) {
        if (enabled) {
            // The hue steps 36 degrees per shader value and wraps at 360, so shader 3 gives 108
            // and shader 12 gives 72, at full saturation and value.
            int hue = Color.HSVToColor(new float[]{shader * 36 % 360, 1, 1});
            // Vertical gradient over one text-size height in pixels, from the current text colour
            // to that hue, mirrored beyond it so taller text bands back and forth.
            textView.getPaint().setShader(new LinearGradient(0, 0, 0, textView.getTextSize(), textView.getCurrentTextColor(), hue, Shader.TileMode.MIRROR));
        }
    }
}
