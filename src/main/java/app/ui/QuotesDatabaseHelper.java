package app.ui;

import android.content.Context;

/**
 * The file name and version 1 are fixed here, so every instance uses the same file.
 */
public class QuotesDatabaseHelper extends c.h.a.a_2 {

    public QuotesDatabaseHelper(Context context) {
        super(context, "LoveQuotes.sqlite", null, 1);
    }
}
