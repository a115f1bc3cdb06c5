/*
 * SQLiteAssetHelper that copies the packaged LoveQuotes.sqlite from assets on first open, at
 * version 1.
 */
package app.ui;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class QuotesDatabaseHelper extends SQLiteAssetHelper {

    public QuotesDatabaseHelper(Context context) {
        super(context, "LoveQuotes.sqlite", null, 1);
    }
}
