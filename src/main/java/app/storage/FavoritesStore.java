/*
 * Keeps the wallpaper collection as one JSON array string under a single preferences key; each add
 * reads the whole list, appends to it and rewrites it.
 */
package app.storage;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.model.WallpaperItem;

/**
 * The wallpaper collection, kept as JSON in the app's SharedPreferences in the order it was added.
 */
public class FavoritesStore {
    public static final String KEY = "wallpaper_favorites";

    /**
     * The stored wallpapers, or null when nothing was ever stored.
     */
    public ArrayList<WallpaperItem> loadFavorites(Context context) {
        String json = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString(KEY, null);
        try {
            // Unparsable JSON also gives null, so a corrupt value reads as never stored and the
            // next add starts a fresh list that overwrites it.
            return json == null ? null : WallpaperItem.list(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void addFavorite(Context context, WallpaperItem item) {
        ArrayList<WallpaperItem> items = loadFavorites(context);
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        // Entries are not checked for duplicates, so adding the same wallpaper twice stores two
        // entries.
        saveFavorites(context, items);
    }

    public void saveFavorites(Context context, ArrayList<WallpaperItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (WallpaperItem item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            // If an item fails to serialise, the loop stops and only the items before it are
            // written.
            e.printStackTrace();
        }
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }
}
