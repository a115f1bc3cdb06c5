/*
 * Builds its layout in code: a text field, a row of colour swatches, one radio button per entry of
 * EditData.fonts shown in that font, and a Done button. Tapping a swatch records the colour and
 * tints the input. Done returns the text, the colour and the checked font's index in a RESULT_OK
 * intent and finishes.
 */
package com.syritor.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.data.EditData;

/**
 * Asks for a sticker's text, colour and font (one of EditData.fonts) and returns them.
 */
public class AddtextActivity extends AppCompatActivity {

    public EditText textInput;
    public LinearLayout colorRow;
    public RadioGroup fontGroup;
    public Button doneButton;
    /**
     * Stays black until a swatch is tapped, so the result always carries a colour.
     */
    public int textColor = Color.BLACK;
    public int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        textInput = new EditText(this);
        textInput.setHint("Text");
        root.addView(textInput);

        colorRow = new LinearLayout(this);
        // The loop variable is final so each anonymous listener captures its own swatch's colour.
        for (final int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = color;
                    textInput.setTextColor(color);
                }
            });
            // Sizes are raw pixels, not dp: 96 px squares with 8 px margins on every side.
            LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(96, 96);
            swatchParams.setMargins(8, 8, 8, 8);
            colorRow.addView(swatch, swatchParams);
        }
        root.addView(colorRow);

        fontGroup = new RadioGroup(this);
        for (String font : EditData.fonts) {
            RadioButton fontButton = new RadioButton(this);
            // Each button needs its own id so the RadioGroup can track the checked one and Done
            // can look it up.
            fontButton.setId(View.generateViewId());
            fontButton.setText(font.replace(".ttf", ""));
            // The font file is read from assets/style/ under the same name as the EditData.fonts
            // entry.
            fontButton.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + font));
            fontGroup.addView(fontButton);
        }
        // Preselects the first font so a checked id always exists; this needs at least one entry
        // in EditData.fonts.
        fontGroup.check(fontGroup.getChildAt(0).getId());
        root.addView(fontGroup);

        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("TEXT", textInput.getText().toString());
                result.putExtra("TEXT_COLOR", textColor);
                // Turns the checked button's id back into its child index, which matches its index
                // in EditData.fonts; the second font gives 1.
                result.putExtra("TEXT_TYPEFACE_POS", fontGroup.indexOfChild(fontGroup.findViewById(fontGroup.getCheckedRadioButtonId())));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(doneButton);

        setContentView(root);
    }
}
