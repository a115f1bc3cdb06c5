package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One wallpaper of the catalogue. downloadCount is what the viewer shows beside the download icon.
 */
public class WallpaperItem {
    public int id;
    public String path;
    public String title;
    public String artist;
    public int userId;
    public String downloadCount;

    /**
     * The items of a catalogue answer or of the stored collection; a broken entry ends the list.
     */
    public static ArrayList<WallpaperItem> list(JSONArray array) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.id = o.getInt("id");
                item.path = o.getString("path");
                item.title = o.getString("title");
                item.artist = o.getString("artist");
                item.userId = o.getInt("user_id");
                item.downloadCount = o.getString("download_count");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("path", path).put("title", title).put("artist", artist)
                .put("user_id", userId).put("download_count", downloadCount);
    }
}
