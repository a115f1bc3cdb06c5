/*
 * One GIF record with JSON conversion both ways: list reads objects keyed id, name, url and
 * download_count, and toJson writes those same four keys, so stored items can be read back by
 * list.
 */
package app.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One GIF of the catalogue.
 */
public class GifItem {
    public int id;
    public String name;
    public String url;
    public int downloadCount;

    /**
     * The items of a catalogue answer or of the stored collection; a broken entry ends the list.
     */
    public static ArrayList<GifItem> list(JSONArray array) {
        ArrayList<GifItem> items = new ArrayList<>();
        // The try wraps the whole loop, so the first entry with a missing or mistyped key stops
        // reading and the items before it are kept; a failure at index 3 returns items 0 to 2.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GifItem item = new GifItem();
                item.id = o.getInt("id");
                item.name = o.getString("name");
                item.url = o.getString("url");
                item.downloadCount = o.getInt("download_count");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("url", url).put("download_count", downloadCount);
    }
}
