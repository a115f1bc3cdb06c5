package com.syritor.ViewActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.model.WallpaperItem;
import app.ui.PagerScaleListener;
import app.core.AdHelper;
import app.media.WallpaperShareTarget;
import app.media.WallpaperPreviewTarget;
import app.media.HomeWallpaperTarget;
import app.media.LockWallpaperTarget;
import app.media.SystemWallpaperTarget;
import app.repository.WallpaperRepository;
import app.storage.FavoritesStore;
import app.core.config.AppConfig;
import app.core.config.UserSession;
import app.util.MessageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.syritor.Activities.EditActivity;
import com.syritor.Activities.FavScrollingActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.ScrollingActivity;
import com.syritor.Activities.SplashActivity;
import com.syritor.R;
import com.syritor.Utilities.AppController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds no list of its own: WallpaperRepository.items and WallpaperRepository.adapter
 * must already be filled before it starts, and every handler indexes that shared list with the
 * pager's current position.
 */
public class WallpaperViewActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is handed to the superclass there.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Set by saveImageToCache to the file it last wrote, a UUID-named JPEG in the external cache
     * directory.
     */
    public File cachedFile;
    public ImageView backgroundImage;
    /**
     * The three set-as option rows appear together when setAsButton opens them and are hidden
     * together by hideOptions.
     */
    public LinearLayout bottomLayout, wallpaperLayout, lockLayout, bothLayout;
    public FrameLayout fabFrame;
    public RelativeLayout rootLayout, loadMoreLayout;
    /**
     * Holds the URL resolved by the most recent download, share or set-as click just before it is
     * handed to Glide; each click overwrites it.
     */
    public String imageUrl;
    public ImageView menuButton, setAsButton;
    public ViewPager viewPager;
    public TextView imageNameText, downloadText;
    /**
     * The index from the "position" extra, 0 when absent. It only drives the first page shown;
     * after that every handler asks viewPager.getCurrentItem() instead, since this field is never
     * updated on swipes.
     */
    public int currentPosition;
    public ImageView downloadButton;
    public ImageView editButton;
    public ImageView downloadIcon;
    public ImageView closeButton;
    /**
     * From the "type" extra, 1 when absent. Value 1 shows the menu with an add-to-collection
     * entry, value 2 the menu whose same item id removes from the collection; any other value
     * opens no menu.
     */
    public int list_type;
    /**
     * True while the set-as option rows are on screen; setAsButton's handler uses it to decide
     * between opening and closing them.
     */
    public boolean optionsVisible = false;
    public FavoritesStore favoritesStore;
    /**
     * Built in onCreate from the pager and the shared adapter and installed as the pager's page
     * transformer.
     */
    public PagerScaleListener pagerScaleListener;

    /**
     * Two items count as the same when their id fields compare equal with ==; titles, paths and
     * other fields are not looked at. isInFavorites relies on this to spot duplicates.
     */
    public boolean isSameItem(WallpaperItem a, WallpaperItem b) {
        return a.id == b.id;
    }

    /**
     * Order inside onCreate matters: setContentView must come before every findViewById, all views
     * must be found before their listeners and hideOptions use them, and the adapter must be set
     * before setCurrentItem can move to the start page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);


        // The same index is read later through a second getIntent call; it must lie inside
        // WallpaperRepository.items, since the log line below and the header setup index the list
        // with it directly.
        currentPosition = getIntent().getIntExtra("position", 0);
        // Logs the start item's id, index and path, then every item in the shared list, under the
        // tag "TOTO".
        Log.d("TOTO", "position: " + WallpaperRepository.items.get(currentPosition).id + "  " + currentPosition + "  " + WallpaperRepository.items.get(currentPosition).path);
        for (int i = 0; i<WallpaperRepository.items.size(); i++) {
            Log.d("TOTO", "movieResults: " + WallpaperRepository.items.get(i).id + "    " + WallpaperRepository.items.get(i).path);
        }
        loadMoreLayout=findViewById(R.id.relativeLayoutLoadMore);
        rootLayout = findViewById(R.id.rootLayout);

        // With ads enabled a Google Mobile Ads banner is built inside a try that swallows
        // failures; otherwise a com.facebook.ads banner is added, and only if the ad_layout
        // container exists in this layout.
        if (AppConfig.adsEnabled) {
            try {

                // Banner ad
                LinearLayout adLayout = findViewById(R.id.ad_layout);
                // The banner is created in code rather than in the layout, so its size and unit id
                // must both be set before loadAd is called.
                AdView adView = new AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(AppConfig.adUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The banner is added filling its container in both directions.
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                adLayout.addView(adView, adParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Created before the container lookup, so it is built even when ad_layout is missing
            // and then never added or loaded.
            com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(this, AppConfig.facebookPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            LinearLayout adLayout = findViewById(R.id.ad_layout);
            if (adLayout != null) {
                adLayout.addView(fbAdView);
                // Every callback is empty: load success, errors, clicks and impressions all pass
                // without any effect on this screen.
                fbAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    }
                });
                fbAdView.loadAd();
            }
        }

        // Created before any menu handler can run, since the add, remove and duplicate checks all
        // go through it.
        favoritesStore = new FavoritesStore();
        // Runs on every create, so the permission prompt can reappear each time this screen opens
        // until storage permission is granted.
        checkStoragePermission();

        Intent intent = getIntent();
        // Read once here; the menu handler checks it on every tap to choose which popup to
        // inflate.
        list_type = intent.getIntExtra("type", 1);

        downloadIcon = findViewById(R.id.downloadiv);
        closeButton = findViewById(R.id.closeiv);
        menuButton = findViewById(R.id.menuiv);
        viewPager = findViewById(R.id.viewPager1);

        setAsButton = findViewById(R.id.setaswallpaper);
        imageNameText = findViewById(R.id.imagenametv);
        backgroundImage = findViewById(R.id.bgimageiv);
        downloadButton = findViewById(R.id.downloadwallpaper);
        editButton = findViewById(R.id.editwallpaper);
        downloadText = findViewById(R.id.downloadtv);
        bottomLayout = findViewById(R.id.bottomll);

        wallpaperLayout = findViewById(R.id.layoutwallpaper);
        lockLayout = findViewById(R.id.layoutlock);
        bothLayout = findViewById(R.id.layoutboth);
        fabFrame = findViewById(R.id.fabFrame);

        // The frame behind the option rows acts as a dismiss area: tapping it closes the options
        // like a second tap on setAsButton.
        fabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(fabFrame);
                hideOptions();
            }
        });

        // Tapping the title opens the artist screen for the page now showing, not for the start
        // position.
        imageNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WallpaperItem hit = WallpaperRepository.items.get(viewPager.getCurrentItem());
                AdHelper.countAction(WallpaperViewActivity.this);
                Intent intent = new Intent(WallpaperViewActivity.this, ScrollingActivity.class);
                intent.putExtra("artistname", hit.artist);
                // Prefixing with "" turns the user id into a String extra, so 42 is sent as "42".
                intent.putExtra("userid", "" + hit.userId);
                startActivity(intent);
            }
        });

        // Download posts a count for the item, shows the loading overlay, and loads the full image
        // as a Bitmap into the target from previewTarget.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(downloadButton);
                AdHelper.countAction(WallpaperViewActivity.this);
                // The position is read once here, but the URL below reads
                // viewPager.getCurrentItem() again; both refer to the same page because the click
                // runs on the main thread without any swipe in between.
                final int position = viewPager.getCurrentItem();

                // The count is posted before the image load starts and does not depend on whether
                // the image arrives.
                recordDownload("" + WallpaperRepository.items.get(position).id);
                Log.e("downloaddcount", "" + WallpaperRepository.items.get(position).id);


                // The overlay stays up until other code hides it; saveImageToCache is one place
                // that sets it back to GONE.
                loadMoreLayout.setVisibility(View.VISIBLE);
                imageUrl = String.valueOf(!WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("https://") ?
                        AppConfig.imageBaseUrl+ WallpaperRepository.items.get(viewPager.getCurrentItem()).path : WallpaperRepository.items.get(viewPager.getCurrentItem()).path);
                // asBitmap makes Glide decode to a Bitmap, the type the target factories are
                // declared to accept.
                RequestBuilder<Bitmap> request = Glide.with(WallpaperViewActivity.this).asBitmap();
                request.load(imageUrl);
                request.into(previewTarget());
            }
        });
        // Edit hands the resolved full URL of the page now showing to EditActivity under the
        // "FINAL_URI" extra.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(editButton);
                AdHelper.countAction(WallpaperViewActivity.this);
                final int position = viewPager.getCurrentItem();

                Intent intent = new Intent(WallpaperViewActivity.this, EditActivity.class);
                // Same prefix rule as the download button, written out inline.
                intent.putExtra("FINAL_URI", !WallpaperRepository.items.get(position).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(position).path.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + WallpaperRepository.items.get(position).path : WallpaperRepository.items.get(position).path);
                startActivity(intent);
            }
        });

        // The menu is built fresh on each tap, with its content chosen by list_type.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(menuButton);
                AdHelper.countAction(WallpaperViewActivity.this);
                PopupMenu popup;

                // The browsing menu: add to collection, download, share, set as and report.
                if (list_type == 1) {
                    popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    popup.inflate(R.menu.popupmenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                // Adding first scans the stored favorites by id; a match only
                                // shows a toast, so the same wallpaper is never stored twice
                                // through this path.
                                case R.id.menu_add_fav:
                                    final int position = viewPager.getCurrentItem();
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    // isInFavorites reloads the whole stored list on each call.
                                    if (isInFavorites(WallpaperRepository.items.get(position))) {
                                        Toast.makeText(WallpaperViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        favoritesStore.addFavorite(WallpaperViewActivity.this, WallpaperRepository.items.get(position));
                                    }
                                    return true;
                                // Download from the menu goes through DownloadTask, which fetches
                                // the URL itself instead of using Glide.
                                case R.id.menu_download:
                                    final int position1 = viewPager.getCurrentItem();
                                    // The test is the inverse of the usual form but gives the same
                                    // rule: full http or https URLs go through unchanged and other
                                    // paths get the base URL prefix.
                                    if (WallpaperRepository.items.get(position1).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(position1).path.toLowerCase().startsWith("https://")) {
                                        new DownloadTask().execute(new String[]{String.valueOf(WallpaperRepository.items.get(position1).path)});
                                    } else {
                                        new DownloadTask().execute(new String[]{String.valueOf(AppConfig.imageBaseUrl+ WallpaperRepository.items.get(position1).path)});
                                    }

                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    return true;
                                // Share in this menu loads the bitmap with Glide into the share
                                // target, while the collection menu shares through ShareTask.
                                case R.id.menu_share:
                                    final int position3 = viewPager.getCurrentItem();
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    loadMoreLayout.setVisibility(View.VISIBLE);
                                    imageUrl = String.valueOf(!WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("https://") ?
                                            AppConfig.imageBaseUrl+ WallpaperRepository.items.get(viewPager.getCurrentItem()).path : WallpaperRepository.items.get(viewPager.getCurrentItem()).path);
                                    // Uses the overlay and the imageUrl field like the download
                                    // button does.
                                    RequestBuilder<Bitmap> request = Glide.with(WallpaperViewActivity.this).asBitmap();

                                    request.load(imageUrl);
                                    request.into(shareTarget());

                                    return true;
                                // Set-as from the menu downloads with SetAsTask and then opens the
                                // system chooser, which is separate from the home, lock and both
                                // option rows.
                                case R.id.menu_setas:
                                    final int position2 = viewPager.getCurrentItem();
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    if (WallpaperRepository.items.get(position2).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(position2).path.toLowerCase().startsWith("https://")) {
                                        new SetAsTask().execute(new String[]{String.valueOf(WallpaperRepository.items.get(position2).path)});
                                    } else {
                                        new SetAsTask().execute(new String[]{String.valueOf(AppConfig.imageBaseUrl+ WallpaperRepository.items.get(position2).path)});
                                    }

                                    return true;
                                // Report opens an email addressed to AppConfig.supportEmail that
                                // carries the full link of the current image.
                                case R.id.menu_report:
                                    final int position4 = viewPager.getCurrentItem();
                                    String link = !WallpaperRepository.items.get(position4).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(position4).path.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + WallpaperRepository.items.get(position4).path : WallpaperRepository.items.get(position4).path;
                                    String appName = getResources().getString(R.string.app_name);
                                    String emailSubject = appName + ": " + getResources().getString(R.string.email_subject);

                                    // Body layout: email_body_1, enter_links, the link, a newline,
                                    // then email_body_2.
                                    String emailBody = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + link + "\n" + getResources().getString(R.string.email_body_2);

                                    // ACTION_SENDTO with a mailto URI restricts the chooser to
                                    // apps that handle email.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    // Uri.fromParts encodes the address as the scheme-specific
                                    // part of the mailto URI.
                                    intent.setData(Uri.fromParts("mailto", AppConfig.supportEmail, null));

                                    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                    intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                                    // The chooser title comes from the email_client string
                                    // resource.
                                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.email_client)));
                                    return true;
                                // Returning false leaves unknown items to other handlers.
                                default:
                                    return false;
                            }
                        }
                    });
                } else if (list_type == 2) {
                    popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    popup.inflate(R.menu.popupmenu_remove);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                // Removal loads the stored list, deletes by index, saves, then
                                // reopens the collection screen.
                                case R.id.menu_add_fav:
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    final int position = viewPager.getCurrentItem();
                                    // A null result from loadFavorites skips the removal and the
                                    // toast, but the screen is still reopened below.
                                    ArrayList<WallpaperItem> favorites = favoritesStore.loadFavorites(WallpaperViewActivity.this);
                                    if (favorites != null) {
                                        // Removes by index, so the pager position is taken to be
                                        // the item's place in the stored favorites list; an index
                                        // past its end throws.
                                        favorites.remove(position);
                                        Toast.makeText(WallpaperViewActivity.this, "Removed from Collection", Toast.LENGTH_SHORT).show();
                                        favoritesStore.saveFavorites(WallpaperViewActivity.this, favorites);
                                    }
                                    // Reopens the favorites list at position 0 and finishes this
                                    // screen, so the removed item is not left on display.
                                    // UserSession.context is set before getUserId is read.
                                    Intent intent = new Intent(WallpaperViewActivity.this, FavScrollingActivity.class);
                                    intent.putExtra("position", 0);
                                    UserSession.context=WallpaperViewActivity.this;
                                    intent.putExtra("userid", "" + UserSession.getUserId());
                                    startActivity(intent);
                                    finish();
                                    return true;
                                // Same DownloadTask path as the browsing menu.
                                case R.id.menu_download:
                                    final int position1 = viewPager.getCurrentItem();
                                    if (WallpaperRepository.items.get(position1).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(position1).path.toLowerCase().startsWith("https://")) {
                                        new DownloadTask().execute(new String[]{String.valueOf(WallpaperRepository.items.get(position1).path)});
                                    } else {
                                        new DownloadTask().execute(new String[]{String.valueOf(AppConfig.imageBaseUrl + WallpaperRepository.items.get(position1).path)});
                                    }

                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    return true;
                                // Share here downloads with ShareTask and shares the MediaStore
                                // copy instead of using a Glide target.
                                case R.id.menu_share:
                                    final int position4 = viewPager.getCurrentItem();
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    // Only the full URL choice differs between the two branches;
                                    // both start a new task each tap.
                                    if (WallpaperRepository.items.get(position4).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(position4).path.toLowerCase().startsWith("https://")) {
                                        new ShareTask().execute(new String[]{String.valueOf(WallpaperRepository.items.get(position4).path)});
                                    } else {
                                        new ShareTask().execute(new String[]{String.valueOf(AppConfig.imageBaseUrl + WallpaperRepository.items.get(position4).path)});
                                    }
                                    return true;
                                // Same SetAsTask path as the browsing menu.
                                case R.id.menu_setas:
                                    final int position3 = viewPager.getCurrentItem();
                                    AdHelper.countAction(WallpaperViewActivity.this);
                                    if (WallpaperRepository.items.get(position3).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(position3).path.toLowerCase().startsWith("https://")) {
                                        new SetAsTask().execute(new String[]{String.valueOf(WallpaperRepository.items.get(position3).path)});
                                    } else {
                                        new SetAsTask().execute(new String[]{String.valueOf(AppConfig.imageBaseUrl + WallpaperRepository.items.get(position3).path)});
                                    }

                                    return true;
                                // Same report email as the browsing menu, built from the current
                                // page's link.
                                case R.id.menu_report:
                                    final int position2 = viewPager.getCurrentItem();
                                    String link = !WallpaperRepository.items.get(position2).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(position2).path.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + WallpaperRepository.items.get(position2).path : WallpaperRepository.items.get(position2).path;

                                    String appName = getResources().getString(R.string.app_name);
                                    String emailSubject = appName + ": " + getResources().getString(R.string.email_subject);

                                    String emailBody = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + link + "\n" + getResources().getString(R.string.email_body_2);

                                    Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                                    intent2.setData(Uri.fromParts("mailto", AppConfig.supportEmail, null));

                                    intent2.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                    intent2.putExtra(Intent.EXTRA_TEXT, emailBody);
                                    startActivity(Intent.createChooser(intent2, getResources().getString(R.string.email_client)));
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                } else {
                    // Leaves before popup.show, since no popup was built for this list type.
                    return;
                }
                // Reached only from the two branches that built and wired a popup.
                popup.show();
            }
        });

        // Close goes through onBackPressed so the HomeActivity flag is cleared the same way as
        // with the back key.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(closeButton);
                // The handler in this class clears HomeActivity.viewerOpen and then finishes.
                onBackPressed();
            }
        });

        // The listener gets the same shared adapter the pager uses, so both see the same pages.
        pagerScaleListener = new PagerScaleListener(viewPager, WallpaperRepository.adapter);
        viewPager.setAdapter(WallpaperRepository.adapter);

        // false keeps the normal drawing order of pages while the transformer changes their look.
        viewPager.setPageTransformer(false, pagerScaleListener);

        // Keeps three pages on each side of the current one alive, so neighbouring images stay
        // loaded while swiping.
        viewPager.setOffscreenPageLimit(3);

        // Set before the first page is shown, so the start page already uses the enlarged setting.
        pagerScaleListener.setEnlarged(true);
        // The page listener is only attached further down, so this first selection never reaches
        // it; the lines below fill the header, count and background for the start page by hand.
        viewPager.setCurrentItem(currentPosition);

        // Header format is the title, a newline, then "By - " and the artist.
        imageNameText.setText(String.valueOf(WallpaperRepository.items.get(currentPosition).title + "\n" + "By - " + WallpaperRepository.items.get(currentPosition).artist));
        // Concatenating with "" shows the count as text, so 120 appears as "120".
        downloadText.setText(""+WallpaperRepository.items.get(currentPosition).downloadCount);
        // Any failure while loading the first background is swallowed and the view stays without
        // an image.
        try {
            // the url is set directly as the model of the image request
            RequestBuilder requestBuilder;
            // Both branches build the same drawable request; they differ only in prefixing the
            // base URL for relative paths.
            if (WallpaperRepository.items.get(currentPosition).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(currentPosition).path.toLowerCase().startsWith("https://")) {
                requestBuilder = Glide.with(this).asDrawable();
                requestBuilder.load(String.valueOf(WallpaperRepository.items.get(currentPosition).path));

            } else {

                requestBuilder = Glide.with(this).asDrawable();
                requestBuilder.load(String.valueOf(AppConfig.imageBaseUrl+ WallpaperRepository.items.get(currentPosition).path));
            }
            requestBuilder.into(backgroundImage);
            Log.d("TOTO", "positions: " + WallpaperRepository.items.get(currentPosition).id + "  " + currentPosition + "  " + WallpaperRepository.items.get(currentPosition).path+"   "+ WallpaperRepository.items.get(currentPosition).path);
        } catch (Exception e) {
        }

        // Replaces any earlier page listener, so this is the only code that keeps the header in
        // step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only onPageSelected has a body; scroll and state callbacks do nothing.
            @Override
            public void onPageSelected(int pos) {
                // The title and bottom bar are shared by every page, so they are rewritten on each
                // page change. The ad test skips 0 and HomeActivity.skipAdPosition. With
                // skipAdPosition 10, pages 5 and 15 are ad pages but page 10 shows normally.
                try {
                    // The real title is written first and then overwritten with "Advertisement" on
                    // ad pages.
                    imageNameText.setText(String.valueOf(WallpaperRepository.items.get(pos).title + "\n" + "By - " + WallpaperRepository.items.get(pos).artist));
                    // Every page change counts as an action for AdHelper.
                    AdHelper.countAction(WallpaperViewActivity.this);
                    // every fifth page (but not the first) is an ad page
                    if (pos % 5 == 0 && pos != 0 && pos != HomeActivity.skipAdPosition) {
                        // On an ad page the bottom bar, menu, download count and icon are hidden
                        // so the item's actions cannot be used there.
                        bottomLayout.setVisibility(View.GONE);

                        menuButton.setVisibility(View.GONE);
                        // Loads the colorPrimaryDark resource through Glide into the background
                        // view.
                        Glide.with(WallpaperViewActivity.this).load(Integer.valueOf(R.color.colorPrimaryDark)).into(backgroundImage);
                        imageNameText.setText("Advertisement");
                        downloadText.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);



                    } else {

                        // Every element hidden on ad pages is shown again, since the same views
                        // serve all pages.
                        bottomLayout.setVisibility(View.VISIBLE);

                        menuButton.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadText.setVisibility(View.VISIBLE);

                    }
                    // The count is updated for ad pages as well, even though it is hidden there.
                    downloadText.setText(""+WallpaperRepository.items.get(pos).downloadCount);

                    // Runs for every page after the ad check, using the same URL rule as the first
                    // page.
                    RequestBuilder requestBuilder;
                    if (WallpaperRepository.items.get(pos).path.toLowerCase().startsWith("http://") || WallpaperRepository.items.get(pos).path.toLowerCase().startsWith("https://")) {
                        requestBuilder = Glide.with(WallpaperViewActivity.this).asDrawable();
                        requestBuilder.load(String.valueOf(WallpaperRepository.items.get(pos).path));

                    } else {

                        requestBuilder = Glide.with(WallpaperViewActivity.this).asDrawable();
                        requestBuilder.load(String.valueOf(AppConfig.imageBaseUrl+ WallpaperRepository.items.get(pos).path));
                    }
                    requestBuilder.into(backgroundImage);
                } catch (Exception e) {

                }
            }
        });

        // The set-as button opens or closes the home, lock and both option rows together with the
        // dismiss frame.
        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(setAsButton);
                AdHelper.countAction(WallpaperViewActivity.this);
                // A second tap closes the rows through hideOptions, which also resets
                // optionsVisible.
                if (optionsVisible) {
                    hideOptions();
                } else {
                    // All three rows and the frame are shown together; hideOptions hides the same
                    // four views.
                    wallpaperLayout.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.VISIBLE);
                    bothLayout.setVisibility(View.VISIBLE);
                    fabFrame.setVisibility(View.VISIBLE);

                    // Both branches set the same icon, so the button looks the same whether the
                    // rows are open or closed.
                    setAsButton.setImageResource(R.drawable.setas);
                    optionsVisible = true;
                }
            }
        });

        // Runs after every view is found, so the option rows start hidden and optionsVisible
        // starts false.
        hideOptions();

        // The home row closes the options first and then loads the full bitmap into the target
        // from homeTarget.
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first means the rows are gone before the overlay and the image load
                // begin.
                hideOptions();
                SplashActivity.disablefor1sec(wallpaperLayout);
                loadMoreLayout.setVisibility(View.VISIBLE);
                // Same URL rule; imageUrl is overwritten for this load.
                imageUrl = String.valueOf(!WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("https://") ?
                        AppConfig.imageBaseUrl+ WallpaperRepository.items.get(viewPager.getCurrentItem()).path : WallpaperRepository.items.get(viewPager.getCurrentItem()).path);
                RequestBuilder<Bitmap> request = Glide.with(WallpaperViewActivity.this).asBitmap();

                request.load(imageUrl);
                // A fresh target is built for each tap.
                request.into(homeTarget());
            }
        });
        // The lock row follows the same steps as the home row but uses lockTarget.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOptions();
                SplashActivity.disablefor1sec(lockLayout);

                loadMoreLayout.setVisibility(View.VISIBLE);
                imageUrl = String.valueOf(!WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("https://") ?
                        AppConfig.imageBaseUrl+ WallpaperRepository.items.get(viewPager.getCurrentItem()).path : WallpaperRepository.items.get(viewPager.getCurrentItem()).path);
                RequestBuilder<Bitmap> request = Glide.with(WallpaperViewActivity.this).asBitmap();

                request.load(imageUrl);
                // The lock target receives the bitmap once Glide has decoded it.
                request.into(lockTarget());
            }
        });
        // The both row follows the same steps but uses systemTarget.
        bothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOptions();
                SplashActivity.disablefor1sec(bothLayout);
                loadMoreLayout.setVisibility(View.VISIBLE);
                imageUrl = String.valueOf(!WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("http://") && !WallpaperRepository.items.get(viewPager.getCurrentItem()).path.toLowerCase().startsWith("https://") ?
                        AppConfig.imageBaseUrl+ WallpaperRepository.items.get(viewPager.getCurrentItem()).path : WallpaperRepository.items.get(viewPager.getCurrentItem()).path);
                RequestBuilder<Bitmap> request = Glide.with(WallpaperViewActivity.this).asBitmap();

                request.load(imageUrl);
                // The system target receives the bitmap once Glide has decoded it.
                request.into(systemTarget());
            }
        });
    }

    /**
     * Asks only when WRITE_EXTERNAL_STORAGE is not yet granted; the check uses the application
     * context.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * Hides the three option rows and the dismiss frame and marks the options closed; INVISIBLE
     * keeps their layout space.
     */
    public final void hideOptions() {
        wallpaperLayout.setVisibility(View.INVISIBLE);
        lockLayout.setVisibility(View.INVISIBLE);
        bothLayout.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);
        // Keeps the button icon the same as when the options open.
        setAsButton.setImageResource(R.drawable.setas);
        optionsVisible = false;
    }

    /**
     * Both branches make the same request; the rationale case only adds a toast explaining why
     * storage is needed.
     */
    public final void requestStoragePermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The rationale flag is true after an earlier denial that was not made permanent.
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(WallpaperViewActivity.this, permissions, PERMISSION_REQUEST_CODE);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(WallpaperViewActivity.this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE; every other request code is passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A denial or an empty result shows a toast. It asks again only while the platform
                // would still show the request, not after a denial for good.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(WallpaperViewActivity.this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                    // After a permanent denial this is false, so the request stops repeating
                    // instead of looping.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        requestStoragePermission();
                }
                break;
            default:
                // Passes other request codes on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Writes the bitmap as a PNG file to app-specific Pictures storage under a millisecond
     * timestamp name. For PNG the quality value 90 has no effect. Returns null when the file
     * cannot be written.
     */
    public final Uri getShareUri(Bitmap bitmap) {
        // Stays null if writing throws, which is what the caller gets back.
        Uri uri = null;
        try {
            // getExternalFilesDir keeps the file in app-specific storage, which is removed with
            // the app.
            File file = new File(WallpaperViewActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "wallpaper" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the file size depends only on the bitmap's content.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared in the manifest with a path
            // covering this directory, or getUriForFile fails.
            uri = FileProvider.getUriForFile(WallpaperViewActivity.this,
                    "com.syritor.provider",
                    file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Saves a JPEG into a folder named after app_name at the root of external storage, under a
     * random free name.
     */
    public final void saveImageToGallery(Activity context, Bitmap bitmap) {
        // Uses the shared external storage root rather than app storage, which needs the storage
        // permission asked for in onCreate.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name) + "");
        // The mkdirs result is not checked; an existing folder is fine.
        myDir.mkdirs();
        // nextInt(10000) gives 0 to 9999, for example "Image-4821.jpg". A number already saved
        // is drawn again, so no earlier save is overwritten.
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        // The first random name is tried here; the loop below draws again while it is taken.
        File file = new File(myDir, fname);

        while (file.exists()) file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
        // Any write failure is only printed, and no message is shown to the user.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 trades some detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(context, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as a stored item has the same id as the given one; a null or empty
     * stored list gives false.
     */
    public boolean isInFavorites(WallpaperItem item) {
        List<WallpaperItem> favorites = favoritesStore.loadFavorites(this);
        Boolean isInFavorites = false;
        // Stops at the first match, so later duplicates are not looked at.
        if (favorites != null) {
            for (WallpaperItem innerItem : favorites) {
                if (isSameItem(innerItem, item)) {
                    Log.d("Check", "" + innerItem);
                    isInFavorites = true;
                    break;
                }
            }
        }
        return isInFavorites;
    }

    /**
     * Downloads the image from the URL given to execute, then saves it to the gallery folder
     * through saveImageToGallery. Each instance runs once.
     */
    public class DownloadTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread, so the network read does not block the UI.
         */
        @Override
        public Object doInBackground(Object[] url) {
            Bitmap myBitmap = null;
            try {
                // execute receives the String[] itself as its varargs array, so the cast back to
                // String[] holds and index 0 is the URL.
                String url_new = ((String[]) url)[0];
                URL url1 = new URL(url_new);
                InputStream input = url1.openStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the URL, the connection or the decoding fails; onPostExecute checks for
            // it.
            return myBitmap;
        }

        /**
         * onPostExecute runs on the main thread, so the file writes below happen there.
         */
        @SuppressLint("WrongThread")
        @Override
        public void onPostExecute(Object bitmap) {
            // A failed download saves nothing and says so.
            if (bitmap == null) {
                MessageUtil.showMessage(WallpaperViewActivity.this, R.string.msg_not_saved);
                return;
            }
            // The bitmap goes first to a fixed "toshare.jpg" in the external cache, which each
            // download overwrites.
            File sdCardDirectory = getExternalCacheDir();
            File image = new File(sdCardDirectory, "toshare.jpg");

            FileOutputStream outStream;
            try {
                outStream = new FileOutputStream(image);
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                Log.d("Exceptionforshare", "" + e);
            }

            // Reads the cached file back and saves it again through saveImageToGallery, so the
            // gallery copy goes through two JPEG encodings.
            Bitmap bitmapshare = BitmapFactory.decodeFile(String.valueOf(image));
            saveImageToGallery(WallpaperViewActivity.this, bitmapshare);
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the external cache directory, asks the media
     * scanner to index it, and hides the loading overlay.
     */
    public final void saveImageToCache(Bitmap bitmap) {
        // A random UUID gives each save its own file name, so earlier saves are kept.
        String fname = UUID.randomUUID() + ".jpg";
        String root = getExternalCacheDir().toString();

        File myDir = new File(root);
        cachedFile = new File(myDir, fname);

        // Clears any file already using this name before writing.
        if (cachedFile.exists()) cachedFile.delete();
        try {
            FileOutputStream out = new FileOutputStream(cachedFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(cachedFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(WallpaperViewActivity.this, "Download Wallpaper Successfully", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after both success and failure, so the overlay never stays up after this method.
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Downloads the image on a background thread and then offers it to the system's set-as
     * chooser.
     */
    public class SetAsTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same download as DownloadTask: reads the String[] passed to execute and returns null on
         * any failure.
         */
        @Override
        public Object doInBackground(Object[] url) {
            Bitmap myBitmap = null;
            try {
                String url_new = ((String[]) url)[0];
                URL url1 = new URL(url_new);
                InputStream input = url1.openStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        /**
         * Runs on the main thread once the download finishes.
         */
        @Override
        public void onPostExecute(Object bitmap) {
            // Every set-as inserts a new image into the MediaStore with an empty title. A failed
            // download or insert gives no path: the user is told and no chooser opens.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) bitmap, "", null);
            if (path == null) {
                MessageUtil.showMessage(WallpaperViewActivity.this, R.string.error_went_wrong);
                return;
            }
            Uri uri = Uri.parse(path);
            // ACTION_ATTACH_DATA asks for apps that can use the image, such as wallpaper or
            // contact photo pickers.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type is set together with the data, so both reach the chooser.
            intent.setDataAndType(uri, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            // Started for a result with request code 200.
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
        }
    }

    /**
     * Downloads the image on a background thread and shares it with ACTION_SEND. It is used only
     * by the collection menu.
     */
    public class ShareTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] url) {
            Bitmap myBitmap = null;
            try {
                String url_new = ((String[]) url)[0];
                URL url1 = new URL(url_new);
                InputStream input = url1.openStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        /**
         * Runs on the main thread once the download finishes.
         */
        @Override
        public void onPostExecute(Object bitmap) {
            // Built first, but only used when the MediaStore insert gives a path.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Each share inserts the bitmap into the MediaStore first and shares that URI, so
            // every share adds an image to the device gallery. A failed download or insert gives
            // no path, and nothing is shared.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) bitmap, "", null);
            if (path == null) {
                MessageUtil.showMessage(WallpaperViewActivity.this, R.string.msg_not_shared);
                return;
            }
            // The shared stream is the MediaStore content URI.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        }
    }

    /**
     * The handlers of the download, set-as and share actions. The trending viewer hands its own.
     */
    public CustomTarget<Bitmap> previewTarget() {
        return new WallpaperPreviewTarget(this);
    }

    /**
     * Used by the home option row.
     */
    public CustomTarget<Bitmap> homeTarget() {
        return new HomeWallpaperTarget(this);
    }

    /**
     * Used by the lock option row.
     */
    public CustomTarget<Bitmap> lockTarget() {
        return new LockWallpaperTarget(this);
    }

    /**
     * Used by the both option row.
     */
    public CustomTarget<Bitmap> systemTarget() {
        return new SystemWallpaperTarget(this);
    }

    /**
     * Used by the browsing menu's share entry; declared as SimpleTarget, unlike the others.
     */
    public SimpleTarget<Bitmap> shareTarget() {
        return new WallpaperShareTarget(this);
    }

    /**
     * Posts the wallpaper id to the download count endpoint under AppConfig.apiBaseUrl; the reply
     * is only logged and errors are ignored.
     */
    public void recordDownload(final String wallpaperId) {
        String downloadCountUrl = AppConfig.apiBaseUrl + "wallpaper_download_count";
        // StringRequest hands the raw reply body to onResponse on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, downloadCountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("meessage", response);
                    // Expects an object with a "video-status-image" member holding a "message"
                    // string; any other shape throws JSONException, which is ignored.
                    JSONObject object = new JSONObject(response.toString());
                    // The message is only logged; the count shown on screen is not refreshed from
                    // it.
                    String msg = object.getJSONObject("video-status-image").getString("message");
                    Log.e("meessage", msg);

                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are dropped without notice.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley sends these params as the form body of the POST, here just "wallpaper_id".
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("wallpaper_id", wallpaperId);
                return params;
            }
        };
        // Queued on the shared queue from AppController.getInstance, which sends it.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Back from this screen, by key or by the close button, clears HomeActivity.viewerOpen and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        // Cleared before leaving, so HomeActivity sees the viewer as closed.
        HomeActivity.viewerOpen=false;
        super.onBackPressed();
        finish();
    }
}
