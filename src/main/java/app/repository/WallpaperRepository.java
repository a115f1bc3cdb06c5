/*
 * Holds the wallpapers the viewers page through, with a PageViewAdapter over their paths; fill
 * swaps both together, so adapter positions index items.
 */
package app.repository;

import java.util.ArrayList;

import app.adapters.PageViewAdapter;
import app.model.WallpaperItem;

/**
 * The wallpapers the wallpaper viewers page through, and their pager adapter.
 */
public class WallpaperRepository {
    public static ArrayList<WallpaperItem> items = new ArrayList<>();
    public static PageViewAdapter adapter;

    public static void fill(ArrayList<WallpaperItem> wallpapers) {
        ArrayList<String> paths = new ArrayList<>();
        for (WallpaperItem item : wallpapers) {
            // Paths may be relative; PageViewAdapter prefixes those with the image base URL.
            paths.add(item.path);
        }
        items = wallpapers;
        adapter = new PageViewAdapter(paths);
    }
}
