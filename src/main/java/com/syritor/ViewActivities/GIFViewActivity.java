/*
 * Shows the shared GIF list full screen in a swipeable pager and lets the user save, favorite,
 * share, report or "set as" the GIF on the current page. Every action reads GifData.items at the
 * pager's current index, so that static list and GifData.pagerAdapter must stay in the same order
 * for the activity's lifetime. Relative item urls are prefixed with AppConfig.imageBaseUrl before
 * any network use. Saving runs in two steps: a click stores gifUrl and gifName in fields and
 * starts a fresh SaveGifTask. The task downloads the bytes off the main thread and then hands them
 * to saveGif, which writes a file and registers it with MediaStore.
 */
package com.syritor.ViewActivities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import app.core.AdHelper;
import app.core.config.AppConfig;
import app.core.config.UserSession;
import app.core.data.GifData;
import app.core.favorites.FavoriteManager;
import app.core.model.GifItem;
import app.ui.PagerScaleListener;
import app.media.GifShareTarget;
import app.util.MessageUtil;
import app.util.SetAsUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;

import com.syritor.Activities.FavScrollingActivity;
import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.SplashActivity;
import com.syritor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GIFViewActivity extends AppCompatActivity {
    /**
     * Built in onCreate from the pager and the shared adapter and used as the pager's page
     * transformer; it is switched to enlarged mode before the first page is shown.
     */
    public PagerScaleListener pagerScaleListener;
    public RelativeLayout loadMoreLayout;
    public ViewPager viewPager;
    public ImageView setAsWallpaperButton, downloadButton, closeButton, gifDownloadButton, favoriteButton, menuButton;
    public TextView nameView, downloadCountView;
    /**
     * Index of the first page, read from the "position" extra (0 if absent); it indexes
     * GifData.items directly, so it must be inside that list.
     */
    public int startPosition;
    /**
     * gifUrl and gifName carry a pending download from the click handlers to the task: gifUrl is
     * read when the task runs in the background, gifName when the task is constructed.
     */
    public String imageUrl, gifUrl, gifName;
    public ImageView backgroundImage;
    /**
     * Read from the "type" extra, defaulting to 1; the menu button shows the full popup for 1, the
     * favorites-removal popup for 2, and no popup for any other value.
     */
    public int sourceType;
    public FavoriteManager favoriteManager;
    public LinearLayout bottomLayout;
    public SharedPreferences preferences;
    /**
     * The initial task captures gifName while it is still null; each download path replaces it
     * with a new SaveGifTask before calling execute, since an AsyncTask instance can run only
     * once.
     */
    public DownloadGifTask downloadTask = new SaveGifTask();



    /**
     * Static entry point for the popup menus' share item; it shows the spinner and loads the
     * current GIF as a Bitmap into a GifShareTarget built around this activity.
     */
    public static void share(GIFViewActivity gifViewActivity) {
        gifViewActivity.loadMoreLayout.setVisibility(View.VISIBLE);
        gifViewActivity.imageUrl = ((!GifData.items.get(gifViewActivity.viewPager.getCurrentItem()).url.toLowerCase().startsWith("http://") && !GifData.items.get(gifViewActivity.viewPager.getCurrentItem()).url.toLowerCase().startsWith("https://")) ?  AppConfig.imageBaseUrl + GifData.items.get(gifViewActivity.viewPager.getCurrentItem()).url :  GifData.items.get(gifViewActivity.viewPager.getCurrentItem()).url);
        gifViewActivity.imageUrl = String.valueOf(gifViewActivity.imageUrl);

        RequestBuilder<Bitmap> request = Glide.with(gifViewActivity).asBitmap();
        request.load(gifViewActivity.imageUrl);
        request.into(new GifShareTarget(gifViewActivity));
    }

    /**
     * Downloads the current GIF's file through Glide and passes its local file Uri to SetAsUtil
     * with the MIME type image/gif, so the system can offer apps that accept it.
     */
    public void setAsWallpaper() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Spaces become %20 only in the request; the unescaped url goes to SetAsUtil.getFileName below.
        String url = ((!GifData.items.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("http://") && !GifData.items.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("https://")) ? AppConfig.imageBaseUrl + GifData.items.get(viewPager.getCurrentItem()).url : GifData.items.get(viewPager.getCurrentItem()).url);
        String mimeType = "image/gif";
        RequestBuilder<File> request = Glide.with(this).download(url.replace(" ", "%20"));
        // The listener does the real work: it is called with the downloaded File, and the future
        // target below only gives the request a place to run.
        request.listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    SetAsUtil.setAs(GIFViewActivity.this, Uri.fromFile(resource), SetAsUtil.getFileName(url), mimeType);
                    loadMoreLayout.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The spinner is hidden on an IOException too, as it is after a failed load.
                    loadMoreLayout.setVisibility(View.GONE);
                }
                // Returning true marks the result as handled, so Glide does not also pass the File
                // to the future target.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object o, Target<File> imageTarget, boolean b) {
                loadMoreLayout.setVisibility(View.GONE);
                // Returning false lets Glide go on to report the failure to the target as usual.
                return false;
            }
        });
        // Integer.MIN_VALUE is Glide's original-size value (Target.SIZE_ORIGINAL), so the file is
        // fetched without resizing.
        RequestFutureTarget<File> futureTarget = new RequestFutureTarget<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.into(futureTarget);
        // The action is counted as soon as the request is started, whether or not the download
        // later succeeds.
        AdHelper.countAction(this);
    }

    /**
     * Two items count as the same GIF when their id fields match; name and url are not compared.
     */
    public boolean isSameImage(GifItem item1, GifItem item2) {
        return item1.id == item2.id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        Toast.makeText(this, "GIFACT", Toast.LENGTH_LONG).show();
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottomll);
        this.downloadButton = (ImageView) findViewById(R.id.downloadiv);
        this.loadMoreLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLoadMore);

        // With ads enabled a Google banner fills the ad_layout container; otherwise a Facebook
        // banner is added, but only if that container exists. Errors while building the Google
        // banner are caught and printed, so the viewer still opens without it.
        if (AppConfig.adsEnabled) {

            try {
                LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView bannerAdView = new com.google.android.gms.ads.AdView(this);
                bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                bannerAdView.setAdUnitId(AppConfig.adUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                adLayout.addView(bannerAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdView adView = new AdView(this, AppConfig.facebookPlacementId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
            if(adContainer != null){
                adContainer.addView(adView);
                // Every Facebook ad callback is left empty, so load errors and clicks do not
                // change the screen.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                adView.loadAd();
            }
        }

        this.favoriteManager = new FavoriteManager();
        this.preferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        this.preferences.edit();
        // The storage permission is checked on each creation; a missing grant starts the request
        // flow, whose answer arrives later in onRequestPermissionsResult.
        checkStoragePermission();
        this.startPosition = getIntent().getIntExtra("position", 0);
        this.sourceType = getIntent().getIntExtra("type", 1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager1);
        this.viewPager = viewPager;
        this.setAsWallpaperButton = (ImageView) findViewById(R.id.setaswallpaper);
        this.nameView = (TextView) findViewById(R.id.imagenametv);
        this.downloadCountView = (TextView) findViewById(R.id.downloadtv);
        this.closeButton = (ImageView) findViewById(R.id.closeiv);
        this.menuButton = (ImageView) findViewById(R.id.menuiv);
        this.backgroundImage = (ImageView) findViewById(R.id.bgimageiv);
        this.gifDownloadButton = (ImageView) findViewById(R.id.gifdownloadiv);
        this.favoriteButton = (ImageView) findViewById(R.id.favoriteiv);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(GIFViewActivity.this.closeButton);
                AdHelper.countAction(GIFViewActivity.this);
                GIFViewActivity.this.onBackPressed();
            }
        });
        // GifData.pagerAdapter is a shared static adapter, so this pager shows the same list that
        // GifData.items indexes.
        this.pagerScaleListener = new PagerScaleListener(this.viewPager, GifData.pagerAdapter);
        this.viewPager.setAdapter(GifData.pagerAdapter);
        this.viewPager.setPageTransformer(false, this.pagerScaleListener);
        // Keeps three pages on each side of the current one alive, so nearby GIFs are already
        // loaded when the user swipes.
        this.viewPager.setOffscreenPageLimit(3);
        this.pagerScaleListener.setEnlarged(true);
        // The page-change listener is attached only later, so it is not called for this starting
        // page. That is why the name, download count and favorite icon are filled in by hand just
        // below, and why the ad-slot hiding is not applied to the starting page.
        this.viewPager.setCurrentItem(this.startPosition);
        TextView textView = this.nameView;
        StringBuilder sb = new StringBuilder();
        sb.append("" + ((GifItem) GifData.items.get(this.startPosition)).name);
        textView.setText(String.valueOf(sb.toString()));
        TextView textView2 = this.downloadCountView;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("" + ((GifItem) GifData.items.get(this.startPosition)).downloadCount);
        textView2.setText(sb2.toString());
        // The heart icon reflects the stored favorites list, found by id through isFavorite, not
        // any flag on the item.
        if (isFavorite((GifItem) GifData.items.get(this.startPosition))) {
            Glide.with(this).load(Integer.valueOf(R.drawable.favimage)).into(this.favoriteButton);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.unfavimage)).into(this.favoriteButton);
        }
        Glide.with(this).load(Integer.valueOf(R.color.colorPrimaryDark)).into(this.backgroundImage);
        this.setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(GIFViewActivity.this.setAsWallpaperButton);
                GIFViewActivity.this.setAsWallpaper();
            }
        });
        // Keeps the labels, bottom controls and heart icon in step with the page the user lands
        // on; scroll events are ignored.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int positionView) {}

            @Override
            public void onPageSelected(int position) {
                AdHelper.countAction(GIFViewActivity.this);
                TextView nameText = GIFViewActivity.this.nameView;
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(GifData.items.get(position).name));
                nameText.setText(sb.toString());
                TextView downloadText = GIFViewActivity.this.downloadCountView;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("" + ((GifItem) GifData.items.get(position)).downloadCount);
                downloadText.setText(sb2.toString());
                // The download count and download button follow the bottom bar's visibility: shown
                // on normal pages, gone on ad slots.
                int visibility = View.VISIBLE;
                // Every fifth page counts as an ad slot, except page 0 and
                // HomeActivity.skipAdPosition. For example, pages 5, 10 and 15 hide the controls,
                // while pages 0, 3 and 7 show them.
                if (position % 5 != 0 || position == 0 || position == HomeActivity.skipAdPosition) {
                    GIFViewActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                    GIFViewActivity.this.menuButton.setVisibility(View.VISIBLE);
                } else {
                    visibility = View.GONE;
                    GIFViewActivity.this.bottomLayout.setVisibility(View.GONE);
                    GIFViewActivity.this.menuButton.setVisibility(View.GONE);
                    Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.color.colorPrimaryDark)).into(GIFViewActivity.this.backgroundImage);
                    // On ad slots the name is replaced, and the download count set above is hidden
                    // through visibility.
                    GIFViewActivity.this.nameView.setText("Advertisement");
                }

                GIFViewActivity.this.downloadCountView.setVisibility(visibility);
                GIFViewActivity.this.downloadButton.setVisibility(visibility);
                Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.color.colorPrimaryDark)).into(GIFViewActivity.this.backgroundImage);
                // Each page change looks the favorites up again, so a change made on another page
                // shows correctly when the user swipes back.
                if (GIFViewActivity.this.isFavorite((GifItem) GifData.items.get(position))) {
                    Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.drawable.favimage)).into(GIFViewActivity.this.favoriteButton);
                } else {
                    Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.drawable.unfavimage)).into(GIFViewActivity.this.favoriteButton);
                }
            }
        };
        this.viewPager.setOnPageChangeListener(pageChangeListener);
        // Saves the current GIF to storage. The fields are filled before the task is created
        // because SaveGifTask copies gifName in its constructor, while gifUrl is read later on the
        // background thread.
        this.gifDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GIFViewActivity.this.loadMoreLayout.setVisibility(View.VISIBLE);
                AdHelper.countAction(GIFViewActivity.this);
                SplashActivity.disablefor1sec(GIFViewActivity.this.gifDownloadButton);
                GIFViewActivity.this.loadMoreLayout.setVisibility(View.VISIBLE);
                int position = GIFViewActivity.this.viewPager.getCurrentItem();
                // Same url rule as elsewhere, and spaces become %20 for the URL connection, so
                // "cats/a b.gif" is fetched as imageBaseUrl + "cats/a%20b.gif".
                String url = ((GifData.items.get(position).url.toLowerCase().startsWith("http://") || GifData.items.get(position).url.toLowerCase().startsWith("https://")) ? GifData.items.get(position).url : AppConfig.imageBaseUrl + GifData.items.get(position).url);
                GIFViewActivity.this.gifUrl = url.replace(" ", "%20");
                GIFViewActivity.this.gifName = GifData.items.get(position).name;
                GIFViewActivity.this.downloadTask = new SaveGifTask();
                GIFViewActivity.this.downloadTask.execute(new Void[0]);
            }
        });
        // Toggles the current GIF in the favorites: the icon is changed first, then the stored
        // list is updated.
        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.countAction(GIFViewActivity.this);
                SplashActivity.disablefor1sec(GIFViewActivity.this.favoriteButton);
                int currentPosition = GIFViewActivity.this.viewPager.getCurrentItem();
                if (GIFViewActivity.this.isFavorite((GifItem) GifData.items.get(currentPosition))) {
                    GifItem gifImageItem = (GifItem) GifData.items.get(currentPosition);
                    // Removal is by index into the stored list, so the item's id is searched for
                    // there. For example, with favorite ids [4, 9, 12] and a current id of 9 the
                    // loop stops at i = 1. If no id matches, position stays -1 and is passed on as
                    // it is.
                    int position = -1;
                    ArrayList<GifItem> favorites = GIFViewActivity.this.favoriteManager.getFavorites(GIFViewActivity.this);
                    int i = 0;
                    while (true) {
                        if (i < favorites.size()) {
                            if (((GifItem) favorites.get(i)).id == gifImageItem.id) {
                                Log.e("posss", "" + i);
                                position = i;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.drawable.unfavimage)).into(GIFViewActivity.this.favoriteButton);
                    GIFViewActivity.this.favoriteManager.removeFavorite(GIFViewActivity.this, position);
                    Log.e("positionsss", position + " ");
                    // The return skips the add branch below, so one click either removes or adds,
                    // never both.
                    return;
                }
                Glide.with(GIFViewActivity.this).load(Integer.valueOf(R.drawable.favimage)).into(GIFViewActivity.this.favoriteButton);
                GIFViewActivity.this.favoriteManager.addFavorite(GIFViewActivity.this, (GifItem) GifData.items.get(currentPosition));
            }
         });


        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(GIFViewActivity.this.menuButton);
                AdHelper.countAction(GIFViewActivity.this);
                // Type 1 is the general viewer and gets the full menu, where the favorite item
                // only adds.
                if (GIFViewActivity.this.sourceType == 1) {
                    PopupMenu popup = new PopupMenu(GIFViewActivity.this, GIFViewActivity.this.menuButton);
                    popup.inflate(R.menu.popupmenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_add_fav:
                                    int currentItem = GIFViewActivity.this.viewPager.getCurrentItem();
                                    AdHelper.countAction(GIFViewActivity.this);
                                    // A duplicate add is refused with a toast, using the same id
                                    // match as the heart button.
                                    if (GIFViewActivity.this.isFavorite((GifItem) GifData.items.get(currentItem))) {
                                        Toast.makeText(GIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                        return true;
                                    } else {
                                        GIFViewActivity.this.favoriteManager.addFavorite(GIFViewActivity.this, (GifItem) GifData.items.get(currentItem));
                                        return true;
                                    }
                                // Same download flow as the download button, except that the
                                // spinner is not shown first; saveGif still hides it when the task
                                // finishes.
                                case R.id.menu_download:
                                    int currentItem2 = GIFViewActivity.this.viewPager.getCurrentItem();
                                    AdHelper.countAction(GIFViewActivity.this);
                                    String url = ((GifData.items.get(currentItem2).url.toLowerCase().startsWith("http://") || GifData.items.get(currentItem2).url.toLowerCase().startsWith("https://")) ? GifData.items.get(currentItem2).url : AppConfig.imageBaseUrl + GifData.items.get(currentItem2).url);
                                    GIFViewActivity.this.gifUrl = url.replace(" ", "%20");
                                    GIFViewActivity.this.gifName = GifData.items.get(currentItem2).name;
                                    GIFViewActivity.this.downloadTask = new SaveGifTask();
                                    GIFViewActivity.this.downloadTask.execute(new Void[0]);
                                    return true;
                                // Opens an email app addressed to AppConfig.supportEmail. The
                                // subject is "<app name>: <subject text>", and the body is the
                                // first body text, the links prompt, the resolved GIF url, a
                                // newline and the closing text.
                                case R.id.menu_report:

                                    int currentItem3 = GIFViewActivity.this.viewPager.getCurrentItem();
                                    String reportUrl = ((GifData.items.get(currentItem3).url.toLowerCase().startsWith("http://") || GifData.items.get(currentItem3).url.toLowerCase().startsWith("https://")) ? GifData.items.get(currentItem3).url : AppConfig.imageBaseUrl + GifData.items.get(currentItem3).url);
                                    String appName = GIFViewActivity.this.getResources().getString(R.string.app_name);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(appName);
                                    sb.append(": ");
                                    sb.append(GIFViewActivity.this.getResources().getString(R.string.email_subject));
                                    String subject = sb.toString();
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append(GIFViewActivity.this.getResources().getString(R.string.email_body_1));
                                    sb2.append(GIFViewActivity.this.getResources().getString(R.string.enter_links));
                                    sb2.append(reportUrl);
                                    sb2.append("\n");
                                    sb2.append(GIFViewActivity.this.getResources().getString(R.string.email_body_2));
                                    // SENDTO with a mailto Uri limits the chooser to apps that
                                    // handle email.
                                    Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", AppConfig.supportEmail, null));
                                    emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
                                    emailIntent.putExtra("android.intent.extra.TEXT", sb2.toString());
                                    GIFViewActivity activity = GIFViewActivity.this;
                                    activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.email_client)));
                                    return true;
                                case R.id.menu_setas:
                                    GIFViewActivity.this.setAsWallpaper();
                                    return true;
                                case R.id.menu_share:
                                    GIFViewActivity.share(GIFViewActivity.this);
                                    return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                } else if (GIFViewActivity.this.sourceType == 2) {
                    AdHelper.countAction(GIFViewActivity.this);

                    PopupMenu popup = new PopupMenu(GIFViewActivity.this, GIFViewActivity.this.menuButton);
                    popup.inflate(R.menu.popupmenu_remove);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            String url;
                            switch (item.getItemId()) {
                                case R.id.menu_add_fav:
                                    int currentPosition = GIFViewActivity.this.viewPager.getCurrentItem();
                                    // Here the pager position itself is passed as the favorites
                                    // index, with no id search as in the heart button, so the
                                    // pager's list is treated as the stored favorites list in the
                                    // same order.
                                    GIFViewActivity.this.favoriteManager.removeFavorite(GIFViewActivity.this, currentPosition);
                                    AdHelper.countAction(GIFViewActivity.this);
                                    Intent intent = new Intent(GIFViewActivity.this, FavScrollingActivity.class);
                                    intent.putExtra("position", 1);
                                    // UserSession.context is set before getUserId is called, and
                                    // the id is passed to the favorites screen as a string extra.
                                    UserSession.context = GIFViewActivity.this;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("");
                                    sb.append(UserSession.getUserId());
                                    intent.putExtra("userid", sb.toString());
                                    GIFViewActivity.this.startActivity(intent);
                                    // The viewer finishes after the favorites screen starts, so
                                    // going back skips this viewer.
                                    GIFViewActivity.this.finish();
                                    return true;
                                case R.id.menu_download:
                                    int position = GIFViewActivity.this.viewPager.getCurrentItem();
                                    AdHelper.countAction(GIFViewActivity.this);
                                    // Builds the same resolved url as the other paths, but with a
                                    // StringBuilder.
                                    if (!GifData.items.get(position).url.toLowerCase().startsWith("http://") && !GifData.items.get(position).url.toLowerCase().startsWith("https://")) {
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append(AppConfig.imageBaseUrl);
                                        sb2.append(GifData.items.get(position).url);
                                        url = sb2.toString();
                                    } else {
                                        url = ((GifItem) GifData.items.get(position)).url;
                                    }
                                    GIFViewActivity.this.gifUrl = url.replace(" ", "%20");
                                    GIFViewActivity.this.gifName = ((GifItem) GifData.items.get(position)).name;
                                    GIFViewActivity.this.downloadTask = new SaveGifTask();
                                    GIFViewActivity.this.downloadTask.execute(new Void[0]);
                                    return true;
                                case R.id.menu_report:
                                    int currentItem2 = GIFViewActivity.this.viewPager.getCurrentItem();

                                    String reportUrl = ((GifData.items.get(currentItem2).url.toLowerCase().startsWith("http://") || GifData.items.get(currentItem2).url.toLowerCase().startsWith("https://")) ? GifData.items.get(currentItem2).url : AppConfig.imageBaseUrl + GifData.items.get(currentItem2).url);
                                    String appName = GIFViewActivity.this.getResources().getString(R.string.app_name);
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append(appName);
                                    sb3.append(": ");
                                    sb3.append(GIFViewActivity.this.getResources().getString(R.string.email_subject));
                                    String subject = sb3.toString();
                                    StringBuilder sb4 = new StringBuilder();
                                    sb4.append(GIFViewActivity.this.getResources().getString(R.string.email_body_1));
                                    sb4.append(GIFViewActivity.this.getResources().getString(R.string.enter_links));
                                    sb4.append(reportUrl);
                                    sb4.append("\n");
                                    sb4.append(GIFViewActivity.this.getResources().getString(R.string.email_body_2));
                                    Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", AppConfig.supportEmail, null));
                                    emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
                                    emailIntent.putExtra("android.intent.extra.TEXT", sb4.toString());
                                    GIFViewActivity activity = GIFViewActivity.this;
                                    activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.email_client)));
                                    return true;
                                case R.id.menu_setas:
                                    GIFViewActivity.this.setAsWallpaper();
                                    return true;
                                case R.id.menu_share:
                                    GIFViewActivity.share(GIFViewActivity.this);
                                    return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            }
        });
    }

    /**
     * Looks the item up by id in the list returned by FavoriteManager, stopping at the first
     * match; a null list counts as not a favorite.
     */
    public boolean isFavorite(GifItem item) {
        List<GifItem> favorites = this.favoriteManager.getFavorites(this);
        boolean exists = false;
        if (favorites != null) {
            Iterator iterator = favorites.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                GifItem item2 = (GifItem) iterator.next();
                if (isSameImage(item2, item)) {
                    Log.d("Check", "" + item2);
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    public void checkStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked; when it is already granted nothing happens.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * Both branches send the same request with code 0, which onRequestPermissionsResult handles;
     * when the platform says a rationale is due, a short explanation toast is shown as well.
     */
    public final void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
    }

    /**
     * Writes a PNG to the app-specific Pictures dir as "wallpaper" + millis + ".png" and returns a
     * content Uri. It returns null on any IO error. The FileProvider authority string must match
     * the provider declared in the manifest, or getUriForFile throws.
     */
    public final Uri saveBitmapToFile(Bitmap image) {
        Uri uri = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("wallpaper");
            sb.append(System.currentTimeMillis());
            sb.append(".png");
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), sb.toString());
            FileOutputStream outputStream = new FileOutputStream(file);
            // The quality value 90 has no effect, since PNG is lossless and Bitmap.compress
            // ignores quality for that format.
            image.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.close();
            uri = FileProvider.getUriForFile(this, "com.syritor.provider", file);
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure paths return the still-null uri, so the caller gets null on any write
            // error.
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            return uri;
        }
    }

    /**
     * Writes the downloaded bytes as "<name><millis>.gif" in the app's external cache directory
     * and registers that path with MediaStore. For example, name "cat" at 123 ms gives
     * "cat123.gif". It runs on the main thread from SaveGifTask.onPostExecute.
     */
    public final void saveGif(ByteArrayOutputStream outputStream, String name) {
        // A failed download (null) saves nothing: the spinner goes and the user is told.
        if (outputStream == null) {
            this.loadMoreLayout.setVisibility(View.GONE);
            MessageUtil.showMessage(this, R.string.msg_not_saved);
            return;
        }
        long currentTime = System.currentTimeMillis();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getExternalCacheDir().toString());
        sb2.append("/");
        File overwrite = new File(sb2.toString());
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(currentTime);
        sb.append(".gif");
        File sdImageMainDirectory = new File(overwrite, sb.toString());
        ContentValues value = new ContentValues();
        value.put("title", name);
        value.put("description", name);
        value.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        // The bucket id is the hash code of the lowercased full file path, and the bucket name is
        // the lowercased file name.
        value.put("bucket_id", Integer.valueOf(sdImageMainDirectory.toString().toLowerCase(Locale.US).hashCode()));
        value.put("bucket_display_name", sdImageMainDirectory.getName().toLowerCase(Locale.US));
        value.put("_data", sdImageMainDirectory.getAbsolutePath());
        // The MediaStore row is inserted before the file exists; its _data column points at the
        // path the bytes are written to just below.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        // A file left at the same path is deleted, so the write starts from an empty file.
        if (sdImageMainDirectory.exists()) {
            sdImageMainDirectory.delete();
        }
        // The spinner and the "saved" toast appear only after the write. The file is closed
        // whether or not the write succeeds.
        try (FileOutputStream fos = new FileOutputStream(sdImageMainDirectory)) {
            fos.write(outputStream.toByteArray());
            this.loadMoreLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Gif save into gallery", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Only request code 0, the storage request, is handled here; any other code goes to the
        // superclass.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permission, grantResults);
            return;
        }
        // Access counts as granted only when exactly one result comes back and grants it. Anything
        // else asks again while the platform would still show the request, not after a denial
        // for good.
        if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) { // if access not given
            Toast.makeText(this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
                requestStoragePermission();
        } else {
            Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * HomeActivity.viewerOpen is cleared before the activity goes away, so the home screen sees
     * the viewer as closed.
     */
    @Override
    public void onBackPressed() {
        HomeActivity.viewerOpen = false;
        super.onBackPressed();
        finish();
    }



    /**
     * Fetches the bytes at gifUrl into memory on a background thread. It has no onPostExecute of
     * its own, so on its own the result is dropped; SaveGifTask adds the save step.
     */
    public class DownloadGifTask extends AsyncTask<Void, Integer, ByteArrayOutputStream> {
        public DownloadGifTask() {
        }

        @Override
        public ByteArrayOutputStream doInBackground(Void... params) {
            // The url is read from the activity field when the task runs, not when it is created.
            // try-with-resources closes the stream on every path.
            try (BufferedInputStream buffer = new BufferedInputStream(new URL(GIFViewActivity.this.gifUrl).openStream())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while (true) {
                    // The buffer reads one byte at a time until -1 marks the end of the stream, so
                    // the whole GIF ends up in memory before it is saved.
                    int current = buffer.read();
                    if (current == -1) {
                        return out;
                    }
                    out.write(current);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException, including a malformed url, returns null, and saveGif treats
                // null as a failed download.
                return null;
            }
        }
    }

    /**
     * onPostExecute runs on the main thread, so saveGif can touch views. It always passes the
     * result through, null included, under the name the GIF had when the task was made.
     */
    public class SaveGifTask extends DownloadGifTask {
        /**
         * Copied once, when the task is created, so a later click that changes gifName does not
         * rename this download.
         */
        public final String name = GIFViewActivity.this.gifName;

        public SaveGifTask() {
            super();
        }

        @Override
        public void onPostExecute(ByteArrayOutputStream result) {
            super.onPostExecute(result);
            GIFViewActivity.this.saveGif(result, name);
        }
    }


}
