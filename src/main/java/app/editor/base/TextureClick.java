package app.editor.base;

import android.view.View;

import com.syritor.Activities.EditActivity;

/**
 * Click on a row of the texture list: puts that texture over the photo.
 */
public class TextureClick implements View.OnClickListener {

    public final EditActivity.TextureAdapter adapter;
    public final int position;

    public TextureClick(EditActivity.TextureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((EditActivity) adapter.context).applyTexture(position);
    }
}
