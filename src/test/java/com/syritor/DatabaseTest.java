/*
 * Checks that AppController's start-up opens the quotes database at the app's database path with
 * version 1. It then checks that a second start reopens that same file rather than a fresh copy of
 * the bundled one: a table created after the first open is still there.
 */
package com.syritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syritor.Utilities.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.DatabaseHolder;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void startOpensTheBundledDatabaseAndThenItsCopy() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        SQLiteDatabase database = DatabaseHolder.instance.database;
        assertTrue(database.isOpen());
        assertEquals(app.getDatabasePath("LoveQuotes.sqlite").getPath(), database.getPath());
        assertEquals(1, database.getVersion());
        database.execSQL("CREATE TABLE marker (x)");
        // The handle is closed, so the check below goes through the handle that the second
        // onCreate opens.
        database.close();

        app.onCreate();
        try (Cursor marker = DatabaseHolder.instance.database.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"marker"})) {
            assertEquals(1, marker.getCount());
        }
    }
}
