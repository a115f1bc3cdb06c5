/*
 * Holds the GIFs GIFViewActivity pages through, with a PageViewAdapter built over their URLs; fill
 * replaces both together, so adapter positions index the list.
 */
package app.core.data;

import java.util.ArrayList;

import app.adapters.PageViewAdapter;
import app.core.model.GifItem;

/**
 * The GIFs GIFViewActivity pages through, and their pager adapter.
 */
public class GifData {
    public static ArrayList<GifItem> items = new ArrayList<>();
    public static PageViewAdapter pagerAdapter;

    public static void fill(ArrayList<GifItem> list) {
        ArrayList<String> urls = new ArrayList<>();
        for (GifItem item : list) {
            urls.add(item.url);
        }
        items = list;
        // Each fill makes a new adapter over its own URL list, so a pager still holding the old
        // adapter keeps showing the old GIFs.
        pagerAdapter = new PageViewAdapter(urls);
    }
}
