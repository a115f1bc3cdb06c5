package app.editor.base;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.syritor.Activities.EditActivity;

/**
 * Click on a row of the effect list. Row 0 gives the original photo back; every other row turns
 * the photo's hues by its own angle, about the red, green or blue axis in turn.
 */
public class EffectClick implements View.OnClickListener {

    public final EditActivity.EffectAdapter adapter;
    public final int position;

    public EffectClick(EditActivity.EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EditActivity editActivity = (EditActivity) adapter.context;
        if (position == 0) {
            editActivity.galleryImage.clearColorFilter();
            return;
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setRotate(position % 3, 360f * position / adapter.getItemCount());
        editActivity.galleryImage.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}
