package app.editor.base;

import android.view.View;

import com.syritor.Activities.EditActivity;
import com.syritor.Activities.SplashActivity;

/**
 * Click on a text sticker: closes the opacity panel, brings back the navigation menu and clears
 * the selections, as the listener in EditActivity.addTextSticker does.
 */
public class TextStickerClick implements View.OnClickListener {

    /**
     * The panels and the sticker state are EditActivity's statics, so the activity is not kept.
     */
    public TextStickerClick(EditActivity editActivity) {
    }

    @Override
    public void onClick(View v) {
        SplashActivity.disablefor1sec(EditActivity.currentTextSticker);
        EditActivity.stickerSelected = false;

        if (EditActivity.opacityLayout.getVisibility() == View.VISIBLE) {
            EditActivity.opacityLayout.setVisibility(View.GONE);
            EditActivity.navigationMenu.setVisibility(View.VISIBLE);
        }

        EditActivity.refreshStickerState();
    }
}
