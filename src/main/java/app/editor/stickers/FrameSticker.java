/*
 * A draggable, selectable overlay view that registers itself in EditData.stickers when built. A
 * touch down selects it: sibling stickers lose their highlight, the opacity panel replaces the
 * navigation menu and frame list, and the shared seek bar is bound to this sticker. Moves follow
 * the finger, and a release without movement on a sticker that was already selected fires a click.
 * The seek bar's progress maps linearly onto the view's alpha.
 */
package app.editor.stickers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.editor.data.EditData;

/**
 * A sticker over the photo. Dragging moves it. Touching it selects it: it is highlighted, the
 * opacity panel takes the place of the navigation menu and the frame list, and the panel's seek
 * bar sets this sticker's opacity. A tap on a sticker that is already selected is a click.
 */
public class FrameSticker extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public SeekBar opacitySeekBar;
    public LinearLayout opacityLayout, navigationMenu, frameLayout;
    public float lastX, lastY;
    public boolean wasSelected, moved;

    public FrameSticker(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu, LinearLayout frameLayout) {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.frameLayout = frameLayout;
        EditData.stickers.add(this);
    }

    /** Clears the selection highlight. */
    public void resetSelection() {
        setSelected(false);
        setBackground(null);
    }

    public void select() {
        // Needs the sticker to be attached; every sibling that is a sticker loses its highlight,
        // so only one shows as selected.
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof FrameSticker)
                ((FrameSticker) parent.getChildAt(i)).resetSelection();
        }
        setSelected(true);
        setBackgroundColor(0x5533B5E5);
        navigationMenu.setVisibility(GONE);
        frameLayout.setVisibility(GONE);
        opacityLayout.setVisibility(VISIBLE);
        // Rebinding the shared seek bar moves its listener here, so the previously selected
        // sticker stops following it.
        opacitySeekBar.setOnSeekBarChangeListener(this);
        // Shows this sticker's current opacity: alpha 0.5 with max 100 gives progress 50.
        opacitySeekBar.setProgress(Math.round(getAlpha() * opacitySeekBar.getMax()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before select() marks it selected, so the up event can tell a first touch
                // from a tap on an already selected sticker.
                wasSelected = isSelected();
                moved = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates stay steady while the view itself moves; a finger going
                // from x 100 to 130 shifts the sticker 30 px right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                // A first touch only selects, and any drag cancels the click.
                if (wasSelected && !moved)
                    performClick();
                break;
        }
        // Consuming every event keeps the whole gesture with this sticker.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Linear mapping: progress 25 of max 100 gives alpha 0.25.
        setAlpha((float) progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
