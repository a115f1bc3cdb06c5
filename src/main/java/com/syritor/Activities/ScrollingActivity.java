/*
 * Shows one artist's wallpapers. onCreate sets the title from the intent, then asks the backend
 * for the wallpapers of the intent's user id. When the response arrives it keeps the parsed items
 * in the wallpapers field and fills the list with their titles. A tap hands that same list to
 * WallpaperRepository and starts WallpaperViewActivity at the tapped position with type 1, so a
 * row's position is also its index in the repository.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritor.R;
import com.syritor.Utilities.AppController;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.core.config.AppConfig;
import app.model.WallpaperItem;
import app.repository.WallpaperRepository;

/**
 * The artist page: the artist's name ("artistname") and the wallpapers of that user ("userid")
 * from the backend. A tap opens the wallpaper viewer over them.
 */
public class ScrollingActivity extends AppCompatActivity {
    /**
     * Holds the items in the same order as the list rows. It stays empty until the response
     * arrives, so a tap before then hands the repository an empty list.
     */
    public ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.titletv)).setText(getIntent().getStringExtra("artistname"));
        final ListView list = findViewById(R.id.listview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is done at tap time, so the viewer opens over this page's wallpapers.
                // HomeActivity fills the same repository before it opens its own viewers.
                WallpaperRepository.fill(wallpapers);
                startActivity(new Intent(ScrollingActivity.this, WallpaperViewActivity.class).putExtra("position", position).putExtra("type", 1));
            }
        });
        // The id is appended as given, without encoding. A missing extra gives "user_id=null".
        String url = AppConfig.apiBaseUrl + "wallpapers?user_id=" + getIntent().getStringExtra("userid");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> titles = new ArrayList<>();
                try {
                    // If parsing fails, wallpapers keeps its earlier value (at first empty), and
                    // the list shows those titles.
                    wallpapers = WallpaperItem.list(new JSONArray(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (WallpaperItem item : wallpapers) {
                    titles.add(item.title);
                }
                // Titles are added in wallpapers order, so row i and wallpapers.get(i) stay the
                // same item, which the click listener relies on.
                list.setAdapter(new ArrayAdapter<>(ScrollingActivity.this, android.R.layout.simple_list_item_1, titles));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error no adapter is set, so the list shows no rows.
                error.printStackTrace();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
