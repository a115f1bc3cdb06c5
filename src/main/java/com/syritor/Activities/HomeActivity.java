package com.syritor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritor.R;
import com.syritor.Utilities.AppController;
import com.syritor.ViewActivities.GIFViewActivity;
import com.syritor.ViewActivities.TrendingGIFViewActivity;
import com.syritor.ViewActivities.TrendingWallpaperViewActivity;
import com.syritor.ViewActivities.WallpaperViewActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.core.config.AppConfig;
import app.core.config.UserSession;
import app.core.data.GifCatalog;
import app.core.data.GifData;
import app.core.model.GifItem;
import app.model.WallpaperItem;
import app.repository.WallpaperRepository;

/**
 * The launcher: the four catalogues of the backend, a list of titles each. A tap opens the viewer
 * over that catalogue at the tapped item.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * A page of the viewers that is never an ad slot.
     */
    public static int skipAdPosition;
    /**
     * True while a viewer is open, so a second tap opens none. The viewers clear it on back, and the
     * home screen when it comes to the front again.
     */
    public static boolean viewerOpen;

    public ListView wallpaperList, trendingWallpaperList, gifList, trendingGifList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        wallpaperList = findViewById(R.id.wallpaperlist);
        trendingWallpaperList = findViewById(R.id.trendingwallpaperlist);
        gifList = findViewById(R.id.giflist);
        trendingGifList = findViewById(R.id.trendinggiflist);
        load("wallpapers", wallpaperList);
        load("trending_wallpapers", trendingWallpaperList);
        load("gifs", gifList);
        load("trending_gifs", trendingGifList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewerOpen = false;
    }

    /**
     * "My wallpapers" and "My GIFs": the user's collection, as the viewers open it.
     */
    public void openCollection(View button) {
        UserSession.context = this;
        startActivity(new Intent(this, FavScrollingActivity.class)
                .putExtra("position", button.getId() == R.id.mygifs ? 1 : 0)
                .putExtra("userid", "" + UserSession.getUserId()));
    }

    /**
     * Fills the list with the catalogue's titles and keeps the catalogue as the list's tag. A
     * failed request leaves the list empty.
     */
    public void load(String catalogue, final ListView list) {
        list.setOnItemClickListener(this);
        StringRequest request = new StringRequest(Request.Method.GET, AppConfig.apiBaseUrl + catalogue, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> titles = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        titles.add(array.getJSONObject(i).optString("title", array.getJSONObject(i).optString("name")));
                    }
                    list.setTag(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.setAdapter(new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_list_item_1, titles));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (viewerOpen) {
            return;
        }
        JSONArray array = (JSONArray) parent.getTag();
        Class<?> viewer;
        if (parent == gifList) {
            GifData.fill(GifItem.list(array));
            viewer = GIFViewActivity.class;
        } else if (parent == trendingGifList) {
            GifCatalog.fill(GifItem.list(array));
            viewer = TrendingGIFViewActivity.class;
        } else {
            WallpaperRepository.fill(WallpaperItem.list(array));
            viewer = parent == wallpaperList ? WallpaperViewActivity.class : TrendingWallpaperViewActivity.class;
        }
        viewerOpen = true;
        startActivity(new Intent(this, viewer).putExtra("position", position).putExtra("type", 1));
    }
}
