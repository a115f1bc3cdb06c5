/*
 * Saves an image to shared storage, hands it to other apps, or offers it through a "Set As"
 * chooser, chosen by a one-character action code, with the work done on an AsyncTask. applyImage
 * stores the bitmap and the code in fields and starts an ImageSetTask. That task shows a modal
 * progress dialog in onPreExecute. In doInBackground it sends the code to one of the action
 * methods, each returning "true" or "false". In onPostExecute it turns that result into a message
 * and dismisses the dialog. doInBackground reads the bitmap field when it runs, not when the task
 * is made, so a later applyImage call can change which bitmap an earlier task uses.
 */
package app.imageshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.resources.ResourceIds;

import app.util.MessageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Class used to save and share the image
 */
public class ImageShareHelper {

    /**
     * Shared with every ImageSetTask: set by applyImage on the calling thread and read later in
     * doInBackground on a worker thread.
     */
    public Bitmap bitmap;
    public String imageAction = "";
    public String shareText = "";
    public String appName = "";
    /**
     * One field for all tasks: onPreExecute replaces it and onPostExecute dismisses whatever
     * dialog it holds at that moment.
     */
    public ProgressDialog progressDialog;
    public Activity activity;

    /**
     * activity must be non-null here, because its resources are read at once; the appName text it
     * yields becomes the gallery folder name and the cache file name.
     */
    public ImageShareHelper(Activity activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
        this.appName = activity.getResources().getString(ResourceIds.app_name);
    }

    /**
     * Codes are "1" save, "2" generic share, "3" set as, and "4" to "7" shares to one fixed target
     * app each; any other non-null code starts a task that matches no case and only shows and
     * dismisses the dialog.
     */
    public void applyImage(Bitmap bitmapImage, String imageAction) {

        try {
            this.bitmap = bitmapImage;
            this.imageAction = imageAction;
            if (bitmap != null) {
                if (this.imageAction.equalsIgnoreCase("3")) {
                    // Offer the image to other apps via the "Set As" chooser
                    new ImageSetTask().execute("3");
                } else {
                    new ImageSetTask().execute(this.imageAction);
                }
            } else {
                // With a null bitmap no task starts and only this short toast appears, so no
                // dialog is created.
                Toast.makeText(activity, "ImageSet else imageSetTask ", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // A null imageAction throws at equalsIgnoreCase and ends here, so the caller sees the
            // generic error message instead of a crash.
            MessageUtil.showMessage(activity, ResourceIds.error_went_wrong);
        }
    }

    /**
     * Takes the action code as its only parameter and returns a two-slot array, where slot 0 is
     * the code and slot 1 is "true", "false", or null when no case matched.
     */
    public class ImageSetTask extends AsyncTask<String, Void, String[]> {
        @Override
        public String[] doInBackground(String... params) {
            String[] status = new String[2];
            try {
                status[0] = params[0];
                switch (status[0]) {
                    case "1":
                        status[1] = saveToGallery(bitmap);
                        break;

                    case "2":
                        status[1] = shareGeneric(bitmap);
                        break;

                    case "5":
                        status[1] = shareToMessenger(bitmap);
                        break;

                    case "6":
                        status[1] = shareToInstagram(bitmap);
                        break;

                    case "4":
                        status[1] = shareToFacebook(bitmap);
                        break;

                    case "7":
                        status[1] = shareToWhatsapp(bitmap);
                        break;

                    case "3":
                        // Offer the image to other apps via the "Set As" chooser
                        status[1] = setAs(bitmap);
                        break;
                }

            } catch (Exception e) {
                // Any exception from an action method becomes "false", so onPostExecute reports it
                // as not saved or not shared.
                Log.d("ImageSetAsyncTask", "" + e);
                status[1] = "false";
            }

            return status;
        }

        @Override
        public void onPostExecute(String[] result) {
            try {
                // Runs on the UI thread. Code "3" has no case here, so a set-as result, success or
                // failure, shows no message.
                switch (result[0]) {
                    case "1":

                        // Only saving reports success as well as failure; the share cases stay
                        // silent on "true" because the chooser on screen already shows the
                        // outcome.
                        if (result[1].equalsIgnoreCase("true"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_save_image);
                        else
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_saved);
                        break;
                    case "2":

                        if (result[1].equalsIgnoreCase("false"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_shared);
                        break;
                    case "5":

                        if (result[1].equalsIgnoreCase("false"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_shared);
                        break;
                    case "6":

                        if (result[1].equalsIgnoreCase("false"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_shared);
                        break;
                    case "4":

                        if (result[1].equalsIgnoreCase("false"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_shared);
                        break;
                    case "7":

                        if (result[1].equalsIgnoreCase("false"))
                            MessageUtil.showMessage(activity, ResourceIds.msg_not_shared);
                        break;
                }

            } catch (Exception e) {
                // A result array missing slot values or any failure in showing a message falls
                // back to the generic error text.
                MessageUtil.showMessage(activity, ResourceIds.error_went_wrong);
            }

            // This sits outside the try, so the dialog is dismissed even when the message step
            // throws.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts; because it cannot be
            // cancelled, it blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Save image to the app's folder in external storage and register it in the media store
     */
    public final String saveToGallery(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                File mediaStorageDir;
                // If external storage is available, images go to a folder named appName at its
                // root; otherwise they go to the app's external cache directory.
                if (Environment.getExternalStorageState().contains("mounted")) {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory(), appName);
                } else {
                    mediaStorageDir = new File(activity.getExternalCacheDir().toString());
                }

                // Create the storage directory if it does not exist
                if (!mediaStorageDir.exists()) {
                    // If the folder is missing and cannot be created, the method returns "false"
                    // before any image data is encoded.
                    if (!mediaStorageDir.mkdirs()) {
                        return "false";
                    }
                }
                int quality = 100;
                Calendar time = Calendar.getInstance();
                // The name carries the current time in milliseconds, as in Image_<millis>.png. Two
                // saves in the same millisecond get the same name: createNewFile then leaves the
                // existing file, and the stream below overwrites it.
                File file = new File(mediaStorageDir.getAbsolutePath() + File.separator + "Image_" + time.getTimeInMillis() + ".png");
                file.createNewFile();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The whole PNG is encoded into memory before any file write, so a large bitmap
                // can raise OutOfMemoryError, which is caught below. PNG is lossless, so the
                // quality value does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                byte[] bitmapData = byteArrayOutputStream.toByteArray();

                // The file is closed whether or not the write succeeds.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapData);
                    fos.close();
                }

                // The row points the media store at the file's absolute path through the DATA
                // column, with the current time as the date taken.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                return "true";
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // This code runs on the worker thread, so the low-space message is posted to the UI
            // thread. The method still returns "false", so the user also sees the not-saved
            // message.
            activity.runOnUiThread(new ErrorToastTask(this, ResourceIds.error_space));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "false";
    }

    /**
     * Offer the image to other apps via the "Set As" chooser
     */
    public final String setAs(Bitmap bitmap) {
        // There is no try block here: an exception from the media store or from starting the
        // chooser goes to doInBackground, which records "false".
        if (bitmap != null) {
            Bitmap icon = bitmap;
            // insertImage adds the bitmap to the media store and returns a URI string for the new
            // entry, which becomes the data of the attach intent.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), icon, "", null));
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            // Request code 200 sends any result back to the activity's onActivityResult; "true"
            // means only that the chooser was started.
            activity.startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Writes the PNG to appName.png in the external cache, replacing the previous shared image
     * each time, then sends it with shareText through a chooser. "true" means the chooser opened,
     * not that anything was shared.
     */
    public final String shareGeneric(Bitmap bitmap) {
        if (bitmap != null) {
            try {

                File outputDir = activity.getExternalCacheDir();
                String imgName = appName + ".png";
                File outputFile = new File(outputDir, imgName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile));
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));

            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }

            return "true";
        } else {
            return "false";
        }
    }


    /**
     * Same steps as shareGeneric, but setPackage limits the send intent to one fixed app package.
     */
    public final String shareToFacebook(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                File outputDir = activity.getExternalCacheDir();
                String imgName = appName + ".png";
                File outputFile = new File(outputDir, imgName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile));
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));


            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
            return "true";
        } else {
            return "false";
        }

    }


    /**
     * Same as shareToFacebook with a different fixed package; the success return is placed after
     * the if/else, so results are unchanged.
     */
    public final String shareToInstagram(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File outputDir = activity.getExternalCacheDir();
                String imgName = appName + ".png";
                File outputFile = new File(outputDir, imgName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile));
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));

            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        } else {
            return "false";
        }
        return "true";
    }


    /**
     * Same flow as the other targeted shares, with an extra error-level log line before the intent
     * is built.
     */
    public final String shareToMessenger(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                File outputDir = activity.getExternalCacheDir();
                String imgName = appName + ".png";
                File outputFile = new File(outputDir, imgName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Log.e("ShareImage", "messenger");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.facebook.orca");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile));

                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));

            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        } else {
            return "false";
        }

        return "true";
    }


    /**
     * Same flow as the other targeted shares, with its own fixed package; it also overwrites the
     * shared appName.png cache file.
     */
    public final String shareToWhatsapp(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File outputDir = activity.getExternalCacheDir();
                String imgName = appName + ".png";
                File outputFile = new File(outputDir, imgName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile));
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));

            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        } else {
            return "false";
        }
        return "true";
    }
}
