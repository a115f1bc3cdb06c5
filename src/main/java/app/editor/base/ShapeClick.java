package app.editor.base;

import android.view.View;

import com.syritor.Activities.EditActivity;

/**
 * Click on a row of the frame list: puts that frame over the photo.
 */
public class ShapeClick implements View.OnClickListener {

    public final EditActivity.ShapeAdapter adapter;
    public final int position;

    public ShapeClick(EditActivity.ShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((EditActivity) adapter.context).applyFrame(position);
    }
}
