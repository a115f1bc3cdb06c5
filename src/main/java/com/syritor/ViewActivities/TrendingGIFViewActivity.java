package com.syritor.ViewActivities;

import android.Manifest;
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

import app.core.AdHelper;
import app.core.config.AppConfig;
import app.core.data.GifCatalog;
import app.core.favorites.FavoriteManager;
import app.core.model.GifItem;
import app.ui.PagerScaleListener;
import app.media.TrendingGifShareTarget;
import app.util.MessageUtil;
import app.util.SetAsUtil;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.syritor.Activities.HomeActivity;
import com.syritor.Activities.SplashActivity;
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
import java.util.List;
import java.util.Locale;

public class TrendingGIFViewActivity extends AppCompatActivity {

    /**
     * Starting index taken from the "position" intent extra. After onCreate, the pager's current
     * item, not this field, selects the item an action works on.
     */
    public int currentPosition;
    public LinearLayout bottomLayout;
    public FavoriteManager favoritesStore;
    public ImageView menuButton;
    public ImageView gifdownloadButton;
    public ImageView closeButton;
    public ImageView favoriteButton;
    public TextView imageNameText;
    public TextView downloadCountText;
    public ViewPager viewPager;
    public RelativeLayout loadMoreLayout;
    /**
     * Both download paths set this just before starting a task, and doInBackground reads it on the
     * worker thread. The value used is therefore the one present when the background read begins.
     */
    public String imageUrl;
    /**
     * Each download task copies this into its own name field when the task is created.
     */
    public String imageName;
    public ImageView downloadImage;
    /**
     * Only the share menu item writes and reads this.
     */
    public String shareUrl;
    public ImageView backgroundImage;
    public ImageView setAsWallpaperButton;
    public PagerScaleListener pagerScaleListener;
    public SharedPreferences prefs;
    /**
     * Holds the most recently started download task; starting a new download replaces the
     * reference.
     */
    public DownloadGifTask downloadTask;

    /**
     * Reads the GIF at imageUrl fully into memory and returns the bytes, or null if any
     * IOException occurs. The anonymous subclasses in onCreate override onPostExecute to save the
     * result.
     */
    public class DownloadGifTask extends AsyncTask<Void, Void, ByteArrayOutputStream>{

        public DownloadGifTask() {
        }

        @Override
        public ByteArrayOutputStream doInBackground(Void... params) {
            ByteArrayOutputStream outputStream = null;
            // Try-with-resources closes the network stream on success and on failure. Because the
            // input is buffered, most single-byte read() calls are served from memory rather than
            // the network.
            try (BufferedInputStream in = new BufferedInputStream(new URL(imageUrl).openStream())) {
                outputStream = new ByteArrayOutputStream();
                int data = 0;

                // read() returns a byte as a value from 0 to 255, or -1 at end of stream, so -1 is
                // the only stop condition.
                while((data = in.read()) != -1){
                    outputStream.write(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any partial bytes are dropped, so a cut-off transfer gives null and
                // saveGifToGallery reports that nothing was saved, instead of writing a truncated
                // file.
                outputStream = null;
            }

            return outputStream;
        }
    }

    /**
     * Shows the loading layout, has Glide download the current GIF to a File, and passes that file
     * to SetAsUtil.setAs as image/gif. Both listener callbacks hide the loading layout again. The
     * ad action is counted when the request starts, not when it finishes.
     */
    public void setWallpaper(){
        loadMoreLayout.setVisibility(View.VISIBLE);

        // This indexes GifCatalog.gifs by pager position, as the rest of the screen does.
        String url= AppConfig.imageBaseUrl + GifCatalog.gifs.get(viewPager.getCurrentItem()).url;

        if (GifCatalog.gifs.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("http://") || GifCatalog.gifs.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("https://") ){
            url= GifCatalog.gifs.get(viewPager.getCurrentItem()).url;
        }
        // A final copy is needed so the anonymous listener below can capture the URL.
        final String gifUrl = url;



        RequestBuilder<File> imageTypeRequestBuilder;
        // Only the request URL has spaces escaped to %20. The file name later comes from gifUrl
        // with its spaces kept.
        imageTypeRequestBuilder = Glide.with(this)
                .download(gifUrl.replace(" ","%20"));
        imageTypeRequestBuilder.listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {


                    SetAsUtil.setAs(TrendingGIFViewActivity.this, Uri.fromFile(resource), SetAsUtil.getFileName(gifUrl), "image/gif");

                    loadMoreLayout.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The loading layout is hidden on an IOException too, as after a failed load.
                    loadMoreLayout.setVisibility(View.GONE);
                }
                // Returning true tells Glide the listener has handled the resource, so the
                // target's own onResourceReady is not called.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                loadMoreLayout.setVisibility(View.GONE);
                // Returning false lets Glide go on to notify the target of the failure.
                return false;
            }
        });
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so no resizing is requested. No code
        // calls get() on this future; it only gives the request a target, and the result is
        // handled in the listener.
        RequestFutureTarget<File> fileTarget = new RequestFutureTarget<File>(Integer.MIN_VALUE, Integer.MIN_VALUE);
        imageTypeRequestBuilder
                .into(fileTarget);

        AdHelper.countAction(this);
    }

    /**
     * Items match on id alone, so two GifItem objects with the same id count as the same GIF even
     * if other fields differ.
     */
    public boolean isSameItem(GifItem o, GifItem n) {
        return o.id==n.id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState1) {
        super.onCreate(savedInstanceState1);
        setContentView(com.syritor.R.layout.activity_gif_view);
        downloadImage=(ImageView)findViewById(com.syritor.R.id.downloadiv);
        loadMoreLayout=(RelativeLayout)findViewById(com.syritor.R.id.relativeLayoutLoadMore);

        // When adsEnabled is true, a Google banner is placed in ad_layout; otherwise a Facebook
        // banner is placed there. Any exception in the Google setup is caught and logged, so a
        // failed ad does not stop the rest of onCreate.
        if (AppConfig.adsEnabled){

            try {
                LinearLayout adLayout = (LinearLayout)findViewById(com.syritor.R.id.ad_layout);
                com.google.android.gms.ads.AdView bannerAdView = new com.google.android.gms.ads.AdView(this);
                bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                bannerAdView.setAdUnitId(AppConfig.adUnitId);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                // The banner is added with MATCH_PARENT for both dimensions, so it fills the
                // ad_layout container.
                adLayout.addView(bannerAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        else {


            // Facebook banner ad
            AdView adView = new AdView(this, AppConfig.facebookPlacementId, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout)findViewById(com.syritor.R.id.ad_layout);

            // Add the ad view to your activity layout
            if (adContainer!=null) {
                adContainer.addView(adView);

                // Every callback is empty, so ad errors, loads, clicks and impressions have no
                // effect on this screen.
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

                // Request an ad
                adView.loadAd();
            }
        }

        // The favorites list is not cached here; isFavorite and the favorite button query this
        // store with the activity as context each time.
        this.favoritesStore = new FavoriteManager();


        prefs=getSharedPreferences("my_prefs", MODE_PRIVATE);
        prefs.edit();

        // The permission request is asynchronous, so onCreate continues whether or not the
        // permission is granted. The answer arrives later in onRequestPermissionsResult.
        checkStoragePermission();
        // If the extra is absent, the pager opens on the first item.
        this.currentPosition = getIntent().getIntExtra("position", 0);

        this.viewPager = (ViewPager) findViewById(com.syritor.R.id.viewPager1);
        this.setAsWallpaperButton = (ImageView)findViewById(com.syritor.R.id.setaswallpaper);
        closeButton = (ImageView)findViewById(com.syritor.R.id.closeiv);
        menuButton = (ImageView)findViewById(com.syritor.R.id.menuiv);
        backgroundImage = (ImageView)findViewById(com.syritor.R.id.bgimageiv);
        imageNameText = (TextView)findViewById(com.syritor.R.id.imagenametv);
        downloadCountText = (TextView)findViewById(com.syritor.R.id.downloadtv);
        bottomLayout=(LinearLayout)findViewById(com.syritor.R.id.bottomll);

        favoriteButton =(ImageView)findViewById(com.syritor.R.id.favoriteiv);

        gifdownloadButton=(ImageView)findViewById(com.syritor.R.id.gifdownloadiv);




         // Shows a toast, counts an ad action, builds the URL for the current page and starts a
         // DownloadGifTask; the bytes are saved when the task completes.
         gifdownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(com.syritor.ViewActivities.TrendingGIFViewActivity.this,"Downloading ...",Toast.LENGTH_SHORT).show();
                SplashActivity.disablefor1sec(gifdownloadButton);

                AdHelper.countAction(com.syritor.ViewActivities.TrendingGIFViewActivity.this);

                int pos=viewPager.getCurrentItem();


                if(GifCatalog.gifs.get(pos).url.toLowerCase().startsWith("http://") || GifCatalog.gifs.get(pos).url.toLowerCase().startsWith("https://")){
                    imageUrl=GifCatalog.gifs.get(pos).url;
                }else {
                    imageUrl= AppConfig.imageBaseUrl +GifCatalog.gifs.get(pos).url;
                }

                // Only spaces are escaped; for example, "my gif.gif" becomes "my%20gif.gif". Other
                // characters are left as they are.
                imageUrl=imageUrl.replace(" ","%20");
                imageName=GifCatalog.gifs.get(pos).name;
                // The anonymous subclass routes the result back to this activity. onPostExecute
                // runs on the main thread, so saveGifToGallery can update views.
                downloadTask=new DownloadGifTask(){
                    // The name is taken when the download starts, so a download started in
                    // between does not change the name this one is saved under.
                    final String name = imageName;

                    @Override
                    public void onPostExecute(ByteArrayOutputStream o) {
                        super.onPostExecute(o);
                        onGifDownloaded(com.syritor.ViewActivities.TrendingGIFViewActivity.this,o,name);
                    }
                };
                // execute() queues the task on AsyncTask's default serial executor, so downloads
                // started in quick succession run one after another.
                downloadTask.execute();

            }
        });

        // Toggles the current item. If it is already a favorite, its index in the stored list is
        // found by id and removed by that index; otherwise the item is added. The icon is swapped
        // before the store is changed.
        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AdHelper.countAction(TrendingGIFViewActivity.this);
                SplashActivity.disablefor1sec(favoriteButton);
                // This local hides the field of the same name, so the item used is the page on
                // screen, not the starting position.
                int currentPosition = viewPager.getCurrentItem();
                if (isFavorite(GifCatalog.gifs.get(currentPosition))) {

                    // The index stays -1 only if no stored id matches. isFavorite has just found a
                    // match with the same id test on a fresh read of the list, so the loop is
                    // expected to find one.
                    int pos=-1;
                    GifItem i= GifCatalog.gifs.get(currentPosition);

                    ArrayList<GifItem> images= favoritesStore.getFavorites(com.syritor.ViewActivities.TrendingGIFViewActivity.this);

                    for(int ii=0;ii<images.size();ii++){
                        if ((images.get(ii).id)==(i.id)){
                            pos=ii;
                            Log.e("posss",pos+"");
                            break;
                        }

                    }
                     Glide.with(TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.drawable.unfavimage)).into(favoriteButton);
                    favoritesStore.removeFavorite(TrendingGIFViewActivity.this, pos);

                    Log.e("positionsss",pos+" ");
                    // Returning here skips the add branch below, so one click never both removes
                    // and adds.
                    return;
                }

                 Glide.with(TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.drawable.favimage)).into(favoriteButton);
                // This branch is reached only when the item is not a favorite, so this button does
                // not add the same id twice.
                favoritesStore.addFavorite(TrendingGIFViewActivity.this, GifCatalog.gifs.get(currentPosition));
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SplashActivity.disablefor1sec(closeButton);
                AdHelper.countAction(com.syritor.ViewActivities.TrendingGIFViewActivity.this);
                // Closing goes through onBackPressed so that HomeActivity.viewerOpen is cleared,
                // just as for the system back button.
                onBackPressed();
            }
        });

        // The same PagerScaleListener is installed as the page transformer below, so it is called
        // for each visible page while the pager scrolls.
        this.pagerScaleListener = new PagerScaleListener(this.viewPager,GifCatalog.adapter);
        this.viewPager.setAdapter(GifCatalog.adapter);
        this.viewPager.setPageTransformer(false, this.pagerScaleListener);
        // Keeps three pages on each side of the current one alive, so up to seven pages are held
        // at once.
        this.viewPager.setOffscreenPageLimit(3);
        this.pagerScaleListener.setEnlarged(true);
        this.viewPager.setCurrentItem(this.currentPosition);
        // The page-change listener is installed further down, after setCurrentItem, so
        // onPageSelected does not fire for the opening page. That is why the labels and favorite
        // icon for it are set here by hand. The ad-page rule is not applied to the opening page.
        imageNameText.setText(String.valueOf(GifCatalog.gifs.get(currentPosition).name));
        downloadCountText.setText(GifCatalog.gifs.get(currentPosition).downloadCount+"");



        if (isFavorite(GifCatalog.gifs.get(currentPosition))){
            Glide.with(this).load(Integer.valueOf(com.syritor.R.drawable.favimage)).into(favoriteButton);
        }
        else
        {
            Glide.with(this).load(Integer.valueOf(com.syritor.R.drawable.unfavimage)).into(favoriteButton);
        }

        Glide.with(this).load(Integer.valueOf(com.syritor.R.color.colorPrimaryDark)).into(backgroundImage);

        // setOnPageChangeListener keeps a single listener, replacing any set earlier on this
        // pager.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {


                // Reaching the idle state only writes a log line; no state changes.
                if (state==ViewPager.SCROLL_STATE_IDLE) {

                    Log.e("IDLESTATE", "YES" + viewPager.getCurrentItem());

                }


            }

            // For the newly selected page, refreshes the labels, applies the ad-page rule and sets
            // the favorite icon. The name set first may be replaced with "Advertisement" a few
            // lines down, so these steps must stay in this order.
            @Override
            public void onPageSelected(int position) {

                AdHelper.countAction(TrendingGIFViewActivity.this);

                imageNameText.setText(GifCatalog.gifs.get(position).name+"");
                downloadCountText.setText(GifCatalog.gifs.get(position).downloadCount+"");


                // every fifth page, except the first and the excluded one, shows an ad
                int visibility;
                // For example, positions 5, 10 and 15 become ad pages unless they equal
                // HomeActivity.skipAdPosition. Positions 0 to 4 never do.
                if(position%5==0 && position!=0 && position!=  HomeActivity.skipAdPosition){
                    imageNameText.setText("Advertisement");
                    bottomLayout.setVisibility(View.GONE);
                    menuButton.setVisibility(View.GONE);
                    Glide.with(com.syritor.ViewActivities.TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.color.colorPrimaryDark)).into(backgroundImage);
                    visibility = View.GONE;

                }else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.VISIBLE);
                    visibility = View.VISIBLE;
                }

                // The count text and its icon follow the same visibility chosen above, so both
                // disappear on ad pages and come back on other pages.
                downloadCountText.setVisibility(visibility);
                downloadImage.setVisibility(visibility);


                // The background is reset on every selection; the ad branch above loads the same
                // color, so on ad pages it is loaded twice.
                Glide.with(com.syritor.ViewActivities.TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.color.colorPrimaryDark)).into(backgroundImage);


                // The favorite icon follows the stored state of the new page, on ad pages as well.
                if (isFavorite(GifCatalog.gifs.get(position))) {

                    Glide.with(com.syritor.ViewActivities.TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.drawable.favimage)).into(favoriteButton);
                }
                else
                {
                    Glide.with(com.syritor.ViewActivities.TrendingGIFViewActivity.this).load(Integer.valueOf(com.syritor.R.drawable.unfavimage)).into(favoriteButton);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        // Runs the same setWallpaper flow as the popup's "set as" item.
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(setAsWallpaperButton);
                setWallpaper();


            }
        });



        //Set pop-up menu
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SplashActivity.disablefor1sec(menuButton);
                AdHelper.countAction(TrendingGIFViewActivity.this);

                // The popup is anchored to the menu button and built again on every click; each
                // item id is handled in the switch below.
                PopupMenu popup = new PopupMenu(TrendingGIFViewActivity.this, menuButton);
                 popup.inflate(com.syritor.R.menu.popupmenu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {


                            case com.syritor.R.id.menu_setas:

                                setWallpaper();

                                return true;


                            case com.syritor.R.id.menu_share:
                                // The loading layout is shown here; the rest of this branch only
                                // starts a Glide request and returns.
                                loadMoreLayout.setVisibility(View.VISIBLE);

                                shareUrl= AppConfig.imageBaseUrl + GifCatalog.gifs.get(viewPager.getCurrentItem()).url;

                                if (GifCatalog.gifs.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("http://") || GifCatalog.gifs.get(viewPager.getCurrentItem()).url.toLowerCase().startsWith("https://") ){
                                    shareUrl= GifCatalog.gifs.get(viewPager.getCurrentItem()).url;
                                }

                                // asBitmap decodes a single still image, which is handed to
                                // TrendingGifShareTarget. Unlike the download paths, spaces in
                                // shareUrl are not escaped.
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(TrendingGIFViewActivity.this).asBitmap();
                                requestBuilder.load(shareUrl);
                                requestBuilder.into(new TrendingGifShareTarget(TrendingGIFViewActivity.this));

                                return true;

                            case com.syritor.R.id.menu_add_fav:

                                int position = viewPager.getCurrentItem();
                                AdHelper.countAction(TrendingGIFViewActivity.this);

                                // An item already in favorites only gets a toast, so this menu
                                // item never adds a duplicate id.
                                if (isFavorite(GifCatalog.gifs.get(position))) {
                                    Toast.makeText(TrendingGIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                    return true;

                                }
                                favoritesStore.addFavorite(TrendingGIFViewActivity.this, GifCatalog.gifs.get(position));

                                return true;


                            // Same download flow as the download button. Any exception while
                            // starting the task is caught and ignored, leaving only the toast.
                            case com.syritor.R.id.menu_download:

                                Toast.makeText(com.syritor.ViewActivities.TrendingGIFViewActivity.this,"Downloading ...",Toast.LENGTH_SHORT).show();

                                int pos=viewPager.getCurrentItem();
                                AdHelper.countAction(TrendingGIFViewActivity.this);

                                if(GifCatalog.gifs.get(pos).url.toLowerCase().startsWith("http://") || GifCatalog.gifs.get(pos).url.toLowerCase().startsWith("https://")){
                                    imageUrl=GifCatalog.gifs.get(pos).url;
                                }else {
                                    imageUrl=AppConfig.imageBaseUrl + GifCatalog.gifs.get(pos).url;
                                }

                                imageUrl=imageUrl.replace(" ","%20");
                                imageName=GifCatalog.gifs.get(pos).name;

                                try {
                                    downloadTask=new DownloadGifTask() {
                                        final String name = imageName;

                                        @Override
                                        public void onPostExecute(ByteArrayOutputStream o) {
                                            super.onPostExecute(o);
                                            onGifDownloaded(com.syritor.ViewActivities.TrendingGIFViewActivity.this,o,name);
                                        }

                                    };
                                    downloadTask.execute();

                                }catch (Exception e){

                                }


                                return true;

                            case com.syritor.R.id.menu_report:

                                int pos1=viewPager.getCurrentItem();
                                // A relative url is appended to reportBaseUrl, not imageBaseUrl;
                                // an absolute url is reported unchanged.
                                String url_r=AppConfig.reportBaseUrl+GifCatalog.gifs.get(pos1).url;

                                if (GifCatalog.gifs.get(pos1).url.toLowerCase().startsWith("http://") || GifCatalog.gifs.get(pos1).url.toLowerCase().startsWith("https://") ){
                                    url_r= GifCatalog.gifs.get(pos1).url;
                                }

                                String subject=getResources().getString(com.syritor.R.string.app_name)+": "+getResources().getString(com.syritor.R.string.email_subject);

                                // The body is email_body_1, then enter_links, the URL, a newline
                                // and email_body_2, in that order.
                                String body=getResources().getString(com.syritor.R.string.email_body_1)+getResources().getString(com.syritor.R.string.enter_links)+
                                        url_r+"\n"+getResources().getString(com.syritor.R.string.email_body_2);



                                // ACTION_SENDTO with a mailto URI limits the chooser to apps that
                                // handle email, with the support address already filled in.
                                Intent send = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConfig.supportEmail, null));
                                send.putExtra(Intent.EXTRA_SUBJECT, subject);
                                send.putExtra(Intent.EXTRA_TEXT, body);
                                startActivity(Intent.createChooser(send, getResources().getString(com.syritor.R.string.email_client)));


                                return true;




                            default:
                                // Returning false for an unknown item leaves it for other
                                // handlers.
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });

    }

    /**
     * A static bridge that receives the activity as an argument; the anonymous download tasks pass
     * the enclosing activity.
     */
    public static void onGifDownloaded(TrendingGIFViewActivity gifActivity, ByteArrayOutputStream o,String name){
        gifActivity.saveGifToGallery(o,name);
    }



    /**
     * A request is made only when the permission is not yet granted. The result comes back in
     * onRequestPermissionsResult with request code 0.
     */
    public void checkStoragePermission() {
        // If have not Permission then request the Permission
        if ( ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
            requestStoragePermission();
        }
    }

    public final void requestStoragePermission() {
        // Both branches send the same request; the rationale branch also shows a toast explaining
        // why the permission is needed.
        if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
            ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );
            Toast.makeText( this, "Permission needed to save images and videos", Toast.LENGTH_SHORT ).show();
        } else {
            ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );
        }
    }
    /**
     * Writes the bitmap as a PNG file to app-specific external storage and returns a content URI
     * for it, or null if writing fails. PNG output is lossless, so the quality value 90 has no
     * effect. The authority string must match a FileProvider declared for the app, or
     * getUriForFile throws.
     */
    public final Uri saveBitmapToUri( Bitmap bitmap ) {
        try {
            // The millisecond timestamp in the name keeps files from separate calls apart.
            File    outFile = new File( getExternalFilesDir( Environment.DIRECTORY_PICTURES ), "wallpaper" + System.currentTimeMillis() + ".png" );
            FileOutputStream outStream = new FileOutputStream( outFile );

            bitmap.compress( Bitmap.CompressFormat.PNG, 90, outStream );
            outStream.close();
            return FileProvider.getUriForFile(this, "com.syritor.provider", outFile);

        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The MediaStore row is inserted before the bytes are written, and it points through "_data"
     * at a file in the external cache directory. For example, name "dance" with k = 1234 gives
     * "dance1234.gif". The title and description are the name too. A failed download (null)
     * saves nothing and says so.
     */
    public final void saveGifToGallery(ByteArrayOutputStream o,String name){
        // A null stream means the download failed, so the loading layout is hidden and only the
        // "not saved" message is shown.
        if (o == null) {
            loadMoreLayout.setVisibility(View.GONE);
            MessageUtil.showMessage(this, com.syritor.R.string.msg_not_saved);
            return;
        }
        FileOutputStream out = null;
        long k = System.currentTimeMillis();
        // The file goes in the app's external cache directory; the trailing "/" has no effect on
        // the File(parent, child) constructor below.
        File file = new File(getExternalCacheDir().toString() + "/");
        File _imagegifFile = new File(file, name+k+".gif");
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.TITLE, name);
        image.put(MediaStore.Images.Media.DESCRIPTION, name);
        image.put(MediaStore.Images.Media.DATE_TAKEN,
                System.currentTimeMillis());
        // The bucket id is the hash of the lowercased full path. Locale.US keeps the lowercasing,
        // and so the hash, the same whatever the device locale.
        image.put(MediaStore.Images.Media.BUCKET_ID, _imagegifFile
                .toString().toLowerCase(Locale.US).hashCode());
        image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, _imagegifFile
                .getName().toLowerCase(Locale.US));
        image.put("_data", _imagegifFile.getAbsolutePath());

        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // A file can already exist only if the same name was saved in the same millisecond; it is
        // deleted so the write starts from an empty file.
        if (_imagegifFile.exists()) {
            _imagegifFile.delete();
        }

        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream stream = new FileOutputStream(_imagegifFile)) {
            out = stream;
            out.write(o.toByteArray());
            // The loading layout is hidden and the toast shown only after write() returns, so a
            // failed write skips both.
            loadMoreLayout.setVisibility(View.GONE);
            Toast.makeText(com.syritor.ViewActivities.TrendingGIFViewActivity.this,"Gif save into gallery",Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stored list on every call and scans it until the first id match. A null list
     * counts as no favorites, so the result is false.
     */
    public boolean isFavorite(GifItem gif) {
        Boolean contains = Boolean.valueOf(false);
        List<GifItem> favorites = this.favoritesStore.getFavorites(this);
        if (favorites != null) {
            for (GifItem favorite : favorites) {
                if (isSameItem(favorite, gif)) {
                    Log.d("Check",favorite+"");
                    contains = Boolean.valueOf(true);
                    break;
                }
            }
        }
        return contains.booleanValue();
    }
    @Override
    public void onBackPressed() {
        // Clears HomeActivity.viewerOpen before the activity closes, so the close button and
        // system back both reset it.
        HomeActivity.viewerOpen =false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        // 0 is the only request code this activity sends, so any other code is passed to the
        // superclass.
        switch ( requestCode ) {
            case 0:
                // This counts as granted only when exactly one result is returned and it is
                // granted. A denial asks again only while the platform would still show the
                // request, not after a denial for good.
                if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    Toast.makeText( this, "Storage Permission Granted", Toast.LENGTH_SHORT ).show();

                } else {
                    Toast.makeText( this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT ).show();
                    if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
                        requestStoragePermission();
                }
                break;

            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

}
