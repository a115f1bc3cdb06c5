/*
 * Builds a four-column grid in code, with one ImageView for each entry of AppConfig.smileyIds. A
 * tap returns that entry's index as an activity result and finishes, so the caller reads
 * "CATAGORY_NAME" and "SELECT_SMILEY_POSITION" in onActivityResult.
 */
package com.syritor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.data.AppConfig;

/**
 * A grid of the smileys; a tap returns the smiley's position in AppConfig.smileyIds (category "1").
 */
public class SmileyActivity extends AppCompatActivity {

    public GridLayout smileyGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smileyGrid = new GridLayout(this);
        smileyGrid.setColumnCount(4);
        for (int i = 0; i < AppConfig.smileyIds.length; i++) {
            // The anonymous listener needs a value fixed for this iteration, so i is copied into a
            // final local.
            final int position = i;
            ImageView smiley = new ImageView(this);
            smiley.setImageResource(AppConfig.smileyIds[i]);
            smiley.setPadding(24, 24, 24, 24);
            smiley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("CATAGORY_NAME", "1");
                    result.putExtra("SELECT_SMILEY_POSITION", position);
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
            // Children are added in index order, so child n of smileyGrid is smiley n.
            // EditActivityTest relies on this.
            smileyGrid.addView(smiley);
        }
        setContentView(smileyGrid);
    }
}
