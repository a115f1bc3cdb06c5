/*
 * Runs the photo editing screen. It loads the photo named by the FINAL_URI extra into galleryImage
 * and lays a texture image, a frame image and a layer of text and image stickers over it, all
 * sized to the photo's measured size. Three horizontal pickers list frames, textures and effects.
 * Other screens are started for results: the gallery pick leads on to the crop screen, the text
 * editor returns a text sticker, and the smiley picker returns an image sticker. The done button
 * opens a dialog whose onConfirm callback captures editFrame and stickerLayer into
 * EditData.savedEdit and starts FinalActivity. The main views are static so the static helpers and
 * the stickers can reach them; onDestroy nulls them.
 */
package com.syritor.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdHelper;
import app.editor.base.BaseActivity;
import app.editor.base.EffectClick;
import app.editor.base.ShapeClick;
import app.editor.base.TextStickerClick;
import app.editor.base.TextureClick;
import app.editor.data.AppConfig;
import app.editor.data.EditData;
import app.editor.stickers.EffectSticker;
import app.editor.stickers.FrameSticker;
import app.editor.stickers.ImageSticker;
import app.editor.stickers.TextSticker;
import app.ui.DeleteConfirmDialog;

import app.util.MessageUtil;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syritor.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

/**
 * Acts as the click listener for most of its buttons, through the switch on view id in onClick,
 * and as the confirm callback of the save dialog built in onCreate.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener, DeleteConfirmDialog.ConfirmCallback {

    /* Layouts */
    public static RelativeLayout editRoot,stickerLayer;
    /**
     * These views are static so that the static helpers below, and the stickers built with them,
     * can reach them without an activity reference. They hold views only between onCreate and
     * onDestroy.
     */
    public static LinearLayout navigationMenu;
    public static LinearLayout texturesLayout;
    public static LinearLayout frameLayout;
    public static LinearLayout effectsLayout;
    public static LinearLayout opacityLayout;
    public ImageView galleryImage,frameImage,textureImage;
    public FrameLayout editFrame;
    public RecyclerView frameRecycler,texturesRecycler,effectsRecycler;
    /**
     * Passed, together with the opacity panel and the menus, to each TextSticker and ImageSticker
     * constructor.
     */
    public static SeekBar opacitySeekBar;

    /* Buttons */
    public LinearLayout btnFrameNavMenu,btnStickerNavMenu,btnTextNavMenu,btnCropImage,btnImageTextureBlends,btnImageEffects,btnGalleryImage;
    public ImageView btnBackTextures,btnBackEffects,btnBackFrame,cancelButton,doneButton;


    /**
     * Created in onCreate only when the launching intent is non-null and the matching id list is
     * non-empty.
     */
    public ShapeAdapter shapeAdapter;
    public TextureAdapter textureAdapter;
    public EffectAdapter effectAdapter;

    public DeleteConfirmDialog saver;

    /**
     * Drawable resource ids for the three pickers, filled in onCreate. Each adapter stores a
     * reference to its list rather than a copy, so later changes to these lists show up in the
     * adapters.
     */
    public ArrayList<Integer> shapeIds = new ArrayList<>();
    public ArrayList<Integer> textureIds = new ArrayList<>();
    public ArrayList<Integer> effectIds = new ArrayList<>();

    /**
     * Used as the view id of the next image sticker and then incremented. textStickerCount plays
     * the same part for text stickers.
     */
    public int imageStickerCount = 0;
    /**
     * Starts as the FINAL_URI extra and is replaced by the cropped file's Uri string after a
     * successful crop.
     */
    public String finalUri;
    /**
     * Points at the text sticker added most recently. Each new text sticker replaces it.
     */
    public static TextSticker currentTextSticker;
    public static int textStickerCount;
    /**
     * The two has-flags are only ever set to true in this class. refreshStickerState does nothing
     * until one of them is true. Sticker clicks set stickerSelected to false.
     */
    public static boolean hasImageSticker,hasTextSticker,stickerSelected;
    public ImageSticker imageSticker;
    public int selectedIndex;



    /**
     * Launches CropImageActivity directly instead of going through a builder, so the source Uri
     * and the options are packed by hand into a bundle. Request code 203 brings the result back to
     * onActivityResult, which reads it from the CROP_IMAGE_EXTRA_RESULT extra.
     */
    public void cropImage(Uri filepath){

        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.validate();

        Intent cropImage = new Intent();
        cropImage.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();

        // These extra key strings must match the ones CropImageActivity reads, or it opens with no
        // source image.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", filepath);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
        cropImage.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        startActivityForResult(cropImage, 203);

    }

    /**
     * Dispatches on request code: 1 is a gallery pick and goes on to cropping, 203 is the crop
     * result and is shown in galleryImage, 2 is the text editor and adds a text sticker, 3 is the
     * smiley picker and adds an image sticker. Results that are not RESULT_OK are ignored, except
     * crop result code 204.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A null data intent or null Uri ends up in the catch, which prints the trace, and
                // no crop screen opens.
                try {
                    Log.e("IMageLoaded", String.valueOf(data.getData()));
                    cropImage(data.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //crop
        if(requestCode == 203) {

            // Stays null when the crop screen returns no data intent.
            CropImageView.CropResult result = null;
            if (data != null) {
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();
                finalUri = resultUri.toString();

                // Glide loads the cropped file asynchronously and replaces galleryImage's drawable
                // once it arrives.
                RequestBuilder<Drawable> bitmapRequest = Glide.with(this).asDrawable();
                bitmapRequest.load(resultUri);
                bitmapRequest.into(galleryImage);


            } else if (resultCode == 204) {
                // crop failed: the photo stays as it was, and the user is told
                MessageUtil.showMessage(this, R.string.error_went_wrong);


            }
        }

        if (requestCode == 2) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    try {
                        cropImage(data.getData());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Missing int extras default to 0 and missing flags to false. A bare result
                // therefore gives font, pattern and shader position 0, with pattern and shader
                // both disabled.
                if (resultCode == RESULT_OK) {
                    String text = data.getStringExtra("TEXT");
                    int textColor = data.getIntExtra("TEXT_COLOR", 0);
                    int textTypeface = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                    int textPattern = data.getIntExtra("TEXT_PATTERN_POS", 0);
                    boolean textPatternChanged = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                    int textShader = data.getIntExtra("TEXT_SHADER_POS", 0);
                    boolean textShaderChanged = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                    try {
                        // Builds the sticker the same way addTextSticker does. Here, though, the
                        // click handler is a TextStickerClick and the opacity panel is not opened.
                        currentTextSticker = new TextSticker(EditActivity.this,opacitySeekBar,opacityLayout,navigationMenu,frameLayout);
                        currentTextSticker.settext(text);
                        currentTextSticker.settextcolor(textColor);
                        // The font is looked up by index in EditData.fonts under the assets folder
                        // "style/". An index outside the array or a missing asset throws, the
                        // catch prints it, and no sticker is added.
                        currentTextSticker.settypeface(Typeface.createFromAsset(getAssets(), "style/" + EditData.fonts[textTypeface]));
                        currentTextSticker.setTextPattern(textPattern, textPatternChanged);
                        currentTextSticker.setTextShader(textShader, textShaderChanged);

                        // The new sticker is 400 by 250 pixels and centred in stickerLayer.
                        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(400,250);
                        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        stickerLayer.addView(currentTextSticker,textLayoutParams);
                        // The id is taken before the increment, so the first text sticker gets 0
                        // and the second gets 1.
                        currentTextSticker.setId(textStickerCount++);
                        // The flag must be set before refreshStickerState, or that call returns
                        // without doing anything.
                        hasTextSticker = true;
                        refreshStickerState();

                        currentTextSticker.setOnClickListener(new TextStickerClick(EditActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String categoryName = data.getStringExtra("CATAGORY_NAME");

                int position = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                Integer smiley = null;
                try {
                    // Only a category name equal to "1", ignoring case, picks an id from
                    // AppConfig.smileyIds at the returned position. Any exception in the lookup or
                    // in building the sticker is printed, and no sticker is added.
                    if (categoryName.equalsIgnoreCase("1"))

                        smiley = AppConfig.smileyIds[position];
                    Drawable d = ContextCompat.getDrawable(getApplicationContext(), smiley);
                    addImageSticker(d);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }

    }

    /**
     * Sets up in this order: full screen, layout, view lookups and listeners, the three id lists,
     * the photo load and adapters from the intent, the layout managers, then the done and
     * button-bar listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flag is set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);


        // Created once here and shown each time the done button is tapped.
        saver = new DeleteConfirmDialog(this);
        galleryImage = (ImageView) findViewById(R.id.galleryimage);
        textureImage =(ImageView)findViewById(R.id.imagetexture);

        frameImage =(ImageView)findViewById(R.id.imageFrame);
        btnBackTextures = (ImageView)findViewById(R.id.btn_back_textures); btnBackTextures.setOnClickListener(this);
        btnBackEffects = (ImageView)findViewById(R.id.btn_back_effects); btnBackEffects.setOnClickListener(this);

        texturesLayout = (LinearLayout) findViewById(R.id.layout_textures);
        effectsLayout = (LinearLayout) findViewById(R.id.layout_effects);

        editRoot = (RelativeLayout) findViewById(R.id.relative_edit);
        editFrame = (FrameLayout) findViewById(R.id.relative_editFrame);
        btnImageTextureBlends =(LinearLayout)findViewById(R.id.btnimagetextureblends);
        btnImageTextureBlends.setOnClickListener(this);
        btnImageEffects = (LinearLayout)findViewById(R.id.btnimageeffects);
        btnGalleryImage = (LinearLayout)findViewById(R.id.btngalleryimage);
        btnCropImage = (LinearLayout)findViewById(R.id.btncropimage);
        btnCropImage.setOnClickListener(this);
        btnGalleryImage.setOnClickListener(this);
        btnImageEffects.setOnClickListener(this);
        stickerLayer = (RelativeLayout) findViewById(R.id.relative_stickerview);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        effectsRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffects);
        texturesRecycler = (RecyclerView) findViewById(R.id.recyclerViewTextures);
        navigationMenu = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame);
        opacityLayout = (LinearLayout) findViewById(R.id.layout_opacity_shape);

        btnFrameNavMenu = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        btnStickerNavMenu = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        btnTextNavMenu = (LinearLayout) findViewById(R.id.btn_textNAVMENU);
        btnBackFrame = (ImageView) findViewById(R.id.btn_back_frame);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);

        btnFrameNavMenu.setOnClickListener(this);
        btnStickerNavMenu.setOnClickListener(this);
        btnTextNavMenu.setOnClickListener(this);

        btnBackFrame.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editRoot.setOnClickListener(this);

        // 11 frame ids, 11 texture ids and 17 effect ids. Index 0 of the frames and the textures
        // is the same noframes drawable, and index 0 of the effects is effectoriginal.
        shapeIds.add(R.drawable.noframes);
        shapeIds.add(R.drawable.customshape1);
        shapeIds.add(R.drawable.customshape2);
        shapeIds.add(R.drawable.customshape3);
        shapeIds.add(R.drawable.customshape4);
        shapeIds.add(R.drawable.customshape5);
        shapeIds.add(R.drawable.customshape6);
        shapeIds.add(R.drawable.customshape7);
        shapeIds.add(R.drawable.customshape8);
        shapeIds.add(R.drawable.customshape9);
        shapeIds.add(R.drawable.customshape10);

        textureIds.add(R.drawable.noframes);
        textureIds.add(R.drawable.textures1);
        textureIds.add(R.drawable.textures2);
        textureIds.add(R.drawable.textures3);
        textureIds.add(R.drawable.textures4);
        textureIds.add(R.drawable.textures5);
        textureIds.add(R.drawable.textures6);
        textureIds.add(R.drawable.textures7);
        textureIds.add(R.drawable.textures8);
        textureIds.add(R.drawable.textures9);
        textureIds.add(R.drawable.textures10);

        effectIds.add(R.drawable.effectoriginal);
        effectIds.add(R.drawable.effect1);
        effectIds.add(R.drawable.effect2);
        effectIds.add(R.drawable.effect3);
        effectIds.add(R.drawable.effect4);
        effectIds.add(R.drawable.effect5);
        effectIds.add(R.drawable.effect6);
        effectIds.add(R.drawable.effect7);
        effectIds.add(R.drawable.effect8);
        effectIds.add(R.drawable.effect9);
        effectIds.add(R.drawable.effect10);
        effectIds.add(R.drawable.effect11);
        effectIds.add(R.drawable.effect12);
        effectIds.add(R.drawable.effect13);
        effectIds.add(R.drawable.effect14);
        effectIds.add(R.drawable.effect15);
        effectIds.add(R.drawable.effect16);

        doneButton = (ImageView)findViewById(R.id.doneimage);
        cancelButton = (ImageView)findViewById(R.id.cancelimage);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            Intent intent = getIntent();
            if (intent != null){

                // Glide loads the photo asynchronously, so galleryImage's size is not read here.
                // It is read later, in the pre-draw listener.
                finalUri = intent.getStringExtra("FINAL_URI");
                Glide.with(this).load(intent.getStringExtra("FINAL_URI")).into(galleryImage);
                // Just before the next draw, editRoot, textureImage and frameImage are set to
                // galleryImage's measured size so the overlays line up with the photo. For
                // example, a photo measured at 1080 by 720 gives all three 1080 by 720. The
                // listener removes itself so it runs once, and it returns true so that draw goes
                // ahead.
                galleryImage.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                galleryImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                editRoot.getLayoutParams().width = galleryImage.getMeasuredWidth();
                                editRoot.getLayoutParams().height = galleryImage.getMeasuredHeight();
                                editRoot.requestLayout();
                                textureImage.getLayoutParams().width = galleryImage.getMeasuredWidth();
                                textureImage.getLayoutParams().height = galleryImage.getMeasuredHeight();
                                textureImage.requestLayout();


                                frameImage.getLayoutParams().width = galleryImage.getMeasuredWidth();
                                frameImage.getLayoutParams().height = galleryImage.getMeasuredHeight();
                                frameImage.requestLayout();
                                Log.i("KOKO", "Height: " + galleryImage.getMeasuredHeight() + " Width: " + galleryImage.getMeasuredWidth());
                                return true;
                            }
                        });



                // The lists are filled unconditionally just above, so in this method these checks
                // always pass.
                if(shapeIds.size() != 0){
                    shapeAdapter = new ShapeAdapter(this);
                    frameRecycler.setAdapter(shapeAdapter);

                }

                if(textureIds.size() != 0){
                    textureAdapter = new TextureAdapter(this);
                    texturesRecycler.setAdapter(textureAdapter);

                }


                if(effectIds.size() != 0){
                    effectAdapter = new EffectAdapter(this);
                    effectsRecycler.setAdapter(effectAdapter);

                }

            }
        }catch (Exception e){
            // An exception here is printed, and setup continues with the layout managers below.
            e.printStackTrace();
        }


        // Each RecyclerView gets its own horizontal LayoutManager, because one LayoutManager
        // cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        texturesRecycler.setLayoutManager(layoutManager1);
        frameRecycler.setLayoutManager(layoutManager2);
        effectsRecycler.setLayoutManager(layoutManager3);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(doneButton);
                AdHelper.countAction(EditActivity.this);
                try {
                    saver.showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Tapping the button bar queues another size sync of the overlays against the photo.
        findViewById(R.id.layoutBtns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncLayoutSize();
            }
        });
    }

    /**
     * Shows each entry of shapeIds as a thumbnail and gives each row a ShapeClick holding this
     * adapter and the row's position.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

        public Context context;
        public ArrayList<Integer> items;

        //Constructor
        public ShapeAdapter(Context context) {
            this.context = context;
            // Holds the activity's shapeIds list itself, so clearing that list in onDestroy
            // empties this adapter too.
            this.items =  shapeIds;

        }

        @Override
        public ShapeAdapter.ShapeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // All three adapters inflate the same row layout and look up the same image view in
            // it.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false);
            return new ShapeHolder(view);
        }

        @Override
        public void onBindViewHolder(ShapeAdapter.ShapeHolder viewHolder, int i) {

            // The item is a drawable resource id, and Glide loads it as a resource.
            Integer val = items.get(i);
            Glide.with(context).load(val).into(viewHolder.thumbnail);
            // A new listener is made on every bind and carries the position passed to that bind.
            viewHolder.itemView.setOnClickListener(new ShapeClick(this,i));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ShapeHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ShapeHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Loads shapeIds at the given position into frameImage, so position 0 shows the noframes
     * drawable. A position outside the list throws IndexOutOfBoundsException, which is caught, and
     * an error message is shown.
     */
    public final void applyFrame(int position) {
        try{
            Glide.with(this).load(shapeIds.get(position)).into(frameImage);
        }
        catch (Exception e){
            MessageUtil.showMessage(getApplicationContext(), R.string.error_went_wrong);
        }

    }



    /**
     * Works the same way as ShapeAdapter, but over textureIds with TextureClick rows.
     */
    public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureHolder> {

        public Context context;
        public ArrayList<Integer> items;

        //Constructor
        public TextureAdapter(Context context) {
            this.context = context;
            this.items =  textureIds;

        }

        @Override
        public TextureHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false);
            return new TextureHolder(view);
        }

        @Override
        public void onBindViewHolder(TextureHolder viewHolder, int i) {

            Integer val = items.get(i);
            Glide.with(context).load(val).into(viewHolder.thumbnail);
            viewHolder.itemView.setOnClickListener(new TextureClick(this,i));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TextureHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public TextureHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Loads textureIds at the given position into textureImage. A bad position is caught and an
     * error message is shown, as in applyFrame.
     */
    public final void applyTexture(int position) {
        try{
            Glide.with(this).load(textureIds.get(position)).into(textureImage);
        }
        catch (Exception e){
            MessageUtil.showMessage(getApplicationContext(), R.string.error_went_wrong);
        }

    }

    /**
     * Checks only the direct children of editRoot and calls resetSelection on each one that is a
     * FrameSticker. Other children are left alone.
     */
    public static void clearEditSelections() {
        for (int i = 0; i < editRoot.getChildCount(); i++) {
            if (editRoot.getChildAt(i) instanceof FrameSticker)
                ((FrameSticker) editRoot.getChildAt(i)).resetSelection();
        }
    }

    /**
     * Calls refresh on each direct child of stickerLayer that is an EffectSticker. Any exception
     * is printed and stops the loop.
     */
    public static void refreshTextStickers() {
        try {
            for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                if (stickerLayer.getChildAt(i) instanceof EffectSticker)
                    ((EffectSticker) stickerLayer.getChildAt(i)).refresh();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Runs only after at least one text or image sticker has been added. It then resets frame
     * selections, deselects image stickers and refreshes effect stickers, in that order.
     */
    public static void refreshStickerState() {

        if (hasTextSticker || hasImageSticker){

            clearEditSelections();
            clearStickerSelections();
            refreshTextStickers();
        }
    }

    /**
     * Calls deselect on each direct child of stickerLayer that is an ImageSticker.
     */
    public static void clearStickerSelections() {
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            if (stickerLayer.getChildAt(i) instanceof ImageSticker)
                ((ImageSticker) stickerLayer.getChildAt(i)).deselect();
        }
    }

    /**
     * Static version of the text sticker path in onActivityResult. It reads the font asset through
     * the given context and reaches the views through the static fields, so it works only while
     * this activity's views are set.
     */
    public static void addTextSticker(Context context,String text, int textColor, int textTypeface, int textPattern, boolean textPatternChanged, int textShader, boolean textShaderChanged) {
        try {
            currentTextSticker = new TextSticker(context,opacitySeekBar,opacityLayout,navigationMenu,frameLayout);
            currentTextSticker.settext(text);
            currentTextSticker.settextcolor(textColor);
            currentTextSticker.settypeface(Typeface.createFromAsset(context.getAssets(), "style/" + EditData.fonts[textTypeface]));
            currentTextSticker.setTextPattern(textPattern, textPatternChanged);
            currentTextSticker.setTextShader(textShader, textShaderChanged);

            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(400,250);
            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            stickerLayer.addView(currentTextSticker,textLayoutParams);
            currentTextSticker.setId(textStickerCount++);
            hasTextSticker = true;
            refreshStickerState();

            // Unlike the onActivityResult path, this one opens the opacity panel in place of the
            // navigation menu straight away.
            opacityLayout.setVisibility(View.VISIBLE);
            navigationMenu.setVisibility(View.GONE);
            // A tap clears stickerSelected, closes the opacity panel if it is open and brings back
            // the menu, then refreshes selections. The listener refers to the static
            // currentTextSticker field rather than to the tapped view.
            currentTextSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(currentTextSticker);
                    stickerSelected = false;

                    if (opacityLayout.getVisibility() == View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }

                    refreshStickerState();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as the other two adapters, but over effectIds, with each row given an
     * EffectClick holding this adapter and its position.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

        public Context context;
        public ArrayList<Integer> items;

        //Constructor
        public EffectAdapter(Context context) {
            this.context = context;
            this.items =  effectIds;

        }

        @Override
        public EffectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false);
            return new EffectHolder(view);
        }

        @Override
        public void onBindViewHolder(EffectHolder viewHolder, int i) {

            Integer val = items.get(i);
            Glide.with(context).load(val).into(viewHolder.thumbnail);
            viewHolder.itemView.setOnClickListener(new EffectClick(this,i));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class EffectHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public EffectHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Repeats the resize from onCreate as a one-shot pre-draw listener, so the sizes are read
     * after the next measure pass rather than now. Each call adds one listener, and each listener
     * removes itself the first time it runs.
     */
    public void syncLayoutSize() {
        galleryImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        galleryImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        editRoot.getLayoutParams().width = galleryImage.getMeasuredWidth();
                        editRoot.getLayoutParams().height = galleryImage.getMeasuredHeight();
                        editRoot.requestLayout();
                        textureImage.getLayoutParams().width = galleryImage.getMeasuredWidth();
                        textureImage.getLayoutParams().height = galleryImage.getMeasuredHeight();
                        textureImage.requestLayout();


                        frameImage.getLayoutParams().width = galleryImage.getMeasuredWidth();
                        frameImage.getLayoutParams().height = galleryImage.getMeasuredHeight();
                        frameImage.requestLayout();
                        Log.i("KOKO", "Height: " + galleryImage.getMeasuredHeight() + " Width: " + galleryImage.getMeasuredWidth());
                        return true;
                    }

                });
    }
    /**
     * Opens a picker for external images with request code 1. onActivityResult passes the chosen
     * Uri on to cropImage. If no activity can start, the exception is caught and an error message
     * is shown.
     */
    public final void pickFromGallery(){
        try{
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult( intent, 1);
        }
        catch (Exception e){
            e.printStackTrace();
            MessageUtil.showMessage(getApplicationContext(), R.string.error_went_wrong);
        }


    }

    /**
     * Adds the sticker to stickerLayer with the layer's default layout params. Its id comes from
     * imageStickerCount, starting at 0 and counting up with each image sticker.
     */
    public final void addImageSticker(Drawable drawable) {
        try {

            imageSticker = new ImageSticker(this,drawable,opacitySeekBar,navigationMenu,opacityLayout,frameLayout);
            stickerLayer.addView(imageSticker);
            // Set before refreshStickerState so the refresh below actually runs, even for the
            // first sticker.
            hasImageSticker = true;
            imageSticker.setId(imageStickerCount++);
            refreshStickerState();
            // A tap clears stickerSelected, swaps the opacity panel back for the navigation menu
            // if the panel is showing, and refreshes selections.
            imageSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerSelected = false;

                    if (opacityLayout.getVisibility() == View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }

                    refreshStickerState();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(int position) {

    }

    /**
     * Action code 200 opens the gallery picker. All other codes are ignored.
     */
    @Override
    public void onAction(int action) {
        if(action == 200){
            pickFromGallery();
        }
    }

    public void clearSelection(int requestCode) {

    }

    @Override
    public void onConfirm() {
        // finish only marks the activity to close, so the rest of this block still runs while the
        // views are attached. Selections are cleared and effect stickers refreshed before
        // EditData.capture reads editFrame and stickerLayer. The captured result is stored in the
        // static EditData.savedEdit before FinalActivity is started.
        try {
            this.finish();
            clearEditSelections();
            refreshTextStickers();
            clearStickerSelections();

            EditData.savedEdit = EditData.capture(editFrame, stickerLayer);
            this.startActivity(new Intent(this, FinalActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every handled id breaks out of the switch and ends with a size sync. Unknown ids return
     * early without one.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {


            case R.id.btn_frameNAVMENU:
                AdHelper.countAction(this);

                // Opening a panel hides the navigation menu and shows that panel in its place. The
                // texture and effect buttons below do the same.
                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_stickerNAVMENU:
                AdHelper.countAction(this);

                // The smiley picker returns with request code 3, and onActivityResult turns its
                // result into an image sticker.
                intent = new Intent(getApplicationContext(), SmileyActivity.class);
                startActivityForResult(intent, 3);

                break;
            case R.id.btn_textNAVMENU:
                AdHelper.countAction(this);
                // Selections are cleared before the text editor opens. Its result comes back with
                // request code 2.
                clearEditSelections();
                clearStickerSelections();
                refreshTextStickers();
                intent = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(intent, 2);

                break;

            case R.id.btn_back_frame:
                AdHelper.countAction(this);
                // Closing a panel scrolls its picker back (frames to position 1, textures to 0,
                // effects to 1) and brings the navigation menu back in place of the panel.
                frameRecycler.scrollToPosition(1);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_textures:
                AdHelper.countAction(this);
                texturesRecycler.scrollToPosition(0);
                texturesLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effects:
                AdHelper.countAction(this);
                effectsRecycler.scrollToPosition(1);
                effectsLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.relative_edit:
                AdHelper.countAction(this);
                // A tap on the edit area closes the opacity panel, brings back the menu and clears
                // selections through refreshStickerState.
                opacityLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                refreshStickerState();
                clearSelection(-1);
                break;
            case R.id.relative_stickerview:
                AdHelper.countAction(this);
                clearStickerSelections();

                break;
            case R.id.btngalleryimage:
                AdHelper.countAction(this);
                pickFromGallery();
                break;
            case R.id.btnimagetextureblends:
                AdHelper.countAction(this);

                navigationMenu.setVisibility(View.GONE);
                texturesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btnimageeffects:
                AdHelper.countAction(this);

                navigationMenu.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btncropimage:
                AdHelper.countAction(this);
                // The current drawable must be a BitmapDrawable or the cast throws. The bitmap is
                // written to the media store so the crop screen receives a content Uri rather than
                // a bitmap. When the media store cannot take it, the user is told and no crop opens.
                Bitmap altBitmap = ((BitmapDrawable) galleryImage.getDrawable()).getBitmap();
                // insertImage returns the new entry's Uri as a string, with an empty title and a
                // null description.
                String path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), altBitmap, "", null);
                if (path == null) {
                    MessageUtil.showMessage(this, R.string.error_went_wrong);
                    break;
                }
                Uri imageUri = Uri.parse(path);
                cropImage(imageUri);
                break;
            default:
                return;

        }
        // Layout changes from the panels can change the photo's measured size, so the overlays are
        // resized again before the next draw.
        syncLayoutSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static EditData.stickers list is cleared only when it is non-empty, and shapeIds is
        // cleared only in that case too. textStickerCount and the has-flags are static and are not
        // reset here, so a later EditActivity starts from their current values.
        if (EditData.stickers.size()!= 0){
            EditData.stickers.clear();
            shapeIds.clear();
        }
        // The static views are let go with this screen, so they do not keep it alive.
        editRoot = stickerLayer = null;
        navigationMenu = texturesLayout = frameLayout = effectsLayout = opacityLayout = null;
        opacitySeekBar = null;
        currentTextSticker = null;

    }

}
