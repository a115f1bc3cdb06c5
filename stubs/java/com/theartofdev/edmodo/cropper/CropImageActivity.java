// Stand-in for the image cropper's CropImageActivity (the cropper is not served here): reads the source
// Uri and options from CROP_IMAGE_EXTRA_BUNDLE, shows the image with the default crop window and a
// "Crop" button, and answers RESULT_OK with the cropped JPEG's Uri in CROP_IMAGE_EXTRA_RESULT, or 204
// with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private CropImageView cropImageView;
    public Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        try {
            Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
            CropImageOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
            try (InputStream in = getContentResolver().openInputStream(source)) {
                cropImageView.setImageBitmap(BitmapFactory.decodeStream(in));
            }
            // Only the guidelines option is applied here, where the library's activity also
            // applies the other options, such as aspect ratio, crop shape and output settings.
            cropImageView.setGuidelines(options.guidelines);
        } catch (Exception e) {
            finishWithResult(204, new CropImage.ActivityResult(null, e));
            return;
        }

        // A plain button under the image starts the crop, where the library's activity offers crop
        // as an action-bar menu item alongside rotate and flip.
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void crop() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWithResult(RESULT_OK, new CropImage.ActivityResult(Uri.fromFile(file), null));
        } catch (Exception e) {
            finishWithResult(204, new CropImage.ActivityResult(null, e));
        }
    }

    private void finishWithResult(int resultCode, CropImage.ActivityResult result) {
        setResult(resultCode, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result));
        finish();
    }
}
