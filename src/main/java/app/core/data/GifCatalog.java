/*
 * Holds the GIFs TrendingGIFViewActivity pages through, with a PageViewAdapter built over their
 * URLs; fill replaces both together, so adapter positions index the list.
 */
package app.core.data;

import java.util.ArrayList;

import app.adapters.PageViewAdapter;
import app.core.model.GifItem;

/**
 * The GIFs TrendingGIFViewActivity pages through, and their pager adapter.
 */
public class GifCatalog {
    public static ArrayList<GifItem> gifs = new ArrayList<>();
    public static PageViewAdapter adapter;

    public static void fill(ArrayList<GifItem> list) {
        ArrayList<String> urls = new ArrayList<>();
        for (GifItem item : list) {
            urls.add(item.url);
        }
        gifs = list;
        // Each fill makes a new adapter over its own URL list, so a pager still holding the old
        // adapter keeps showing the old GIFs.
        adapter = new PageViewAdapter(urls);
    }
}
