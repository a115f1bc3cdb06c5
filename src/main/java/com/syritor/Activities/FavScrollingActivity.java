/*
 * Uses the intent's "position" extra to choose which stored collection to list, loads it from
 * FavoriteManager or FavoritesStore and shows one title per item. On a tap it fills the matching
 * shared holder, GifData or WallpaperRepository, with the whole stored list and opens the viewer
 * at the tapped index with type 2.
 */
package com.syritor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syritor.R;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import java.util.ArrayList;

import app.core.data.GifData;
import app.core.favorites.FavoriteManager;
import app.core.model.GifItem;
import app.model.WallpaperItem;
import app.repository.WallpaperRepository;
import app.storage.FavoritesStore;

/**
 * The collection: the stored wallpapers ("position" 0) or GIFs ("position" 1). A tap opens the
 * viewer in type 2 over the stored list, in stored order, so it can remove by index.
 */
public class FavScrollingActivity extends AppCompatActivity {
    public ArrayList<WallpaperItem> wallpapers;
    public ArrayList<GifItem> gifs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Any value other than 1, or a missing extra, shows wallpapers.
        final boolean showGifs = getIntent().getIntExtra("position", 0) == 1;
        ArrayList<String> titles = new ArrayList<>();
        if (showGifs) {
            gifs = new FavoriteManager().getFavorites(this);
            // A null list, meaning nothing was ever stored, shows as an empty list.
            for (GifItem item : gifs == null ? new ArrayList<GifItem>() : gifs) {
                titles.add(item.name);
            }
        } else {
            wallpapers = new FavoritesStore().loadFavorites(this);
            for (WallpaperItem item : wallpapers == null ? new ArrayList<WallpaperItem>() : wallpapers) {
                titles.add(item.title);
            }
        }
        ((TextView) findViewById(R.id.titletv)).setText(showGifs ? "My GIFs" : "My wallpapers");
        ListView list = findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class<?> viewer = WallpaperViewActivity.class;
                if (showGifs) {
                    // Rows exist only when the list is non-null, so fill never gets null here;
                    // filling at tap time hands the viewer exactly this list.
                    GifData.fill(gifs);
                    viewer = GIFViewActivity.class;
                } else {
                    WallpaperRepository.fill(wallpapers);
                }
                // The row position equals the stored index because titles were added in stored
                // order.
                startActivity(new Intent(FavScrollingActivity.this, viewer).putExtra("position", position).putExtra("type", 2));
            }
        });
    }
}
