// Stand-in for the image cropper's CropImageView (the cropper is not served here): shows the image
// with the default crop window (the image inset by 10% on each side) and crops to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * Keeps just the Uri and the error, where the library's result also gives the cropped bitmap
     * and where and how the image was cropped.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private final Paint windowPaint = new Paint();

    public CropImageView(Context context) {
        super(context);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The crop window in the bitmap's pixels. */
    public Rect getCropRect() {
        int dx = bitmap.getWidth() / 10;
        int dy = bitmap.getHeight() / 10;
        return new Rect(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * There is no touch handling, so the window stays at its default inset and cannot be dragged
     * or resized as in the library, and ON_TOUCH never shows guidelines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The image fits the view, centred; the window is drawn over it on the same scale.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), null);
        Rect r = getCropRect();
        RectF window = new RectF(left + r.left * scale, top + r.top * scale, left + r.right * scale, top + r.bottom * scale);
        canvas.drawRect(window, windowPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, windowPaint);
                canvas.drawLine(window.left, y, window.right, y, windowPaint);
            }
        }
    }
}
