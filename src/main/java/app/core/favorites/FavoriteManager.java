package app.core.favorites;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.core.model.GifItem;

/**
 * The GIF collection, kept as JSON in the app's SharedPreferences in the order it was added.
 */
public class FavoriteManager {
    public static final String KEY = "gif_favorites";

    /**
     * The stored GIFs, or null when nothing was ever stored.
     */
    public ArrayList<GifItem> getFavorites(Context context) {
        String json = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString(KEY, null);
        try {
            return json == null ? null : GifItem.list(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void addFavorite(Context context, GifItem item) {
        ArrayList<GifItem> items = getFavorites(context);
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        save(context, items);
    }

    /**
     * Removes the entry at index of the stored list.
     */
    public void removeFavorite(Context context, int index) {
        ArrayList<GifItem> items = getFavorites(context);
        items.remove(index);
        save(context, items);
    }

    public void save(Context context, ArrayList<GifItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (GifItem item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }
}
