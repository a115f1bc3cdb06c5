/*
 * Wraps a QuotesDatabaseHelper built from the given context; building it opens nothing, because
 * SQLiteOpenHelper opens its database lazily.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHolder {
    public SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    public static DatabaseHolder instance;

    public DatabaseHolder (Context context) {
        helper = new QuotesDatabaseHelper(context);
    }
}
