// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper): CropImageView, an image with a crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The crop window is in the
 * bitmap's pixels; with a fixed aspect ratio it is the largest window of that ratio inside what
 * it is given, centred. rotateImage turns the bitmap itself, and the window starts afresh.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    private final Rect cropRect = new Rect();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;

    private final Matrix imageMatrix = new Matrix();
    private final RectF mapped = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the crop window's aspect ratio, and makes it fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    /** The whole image, in its pixels; null without an image. */
    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** Moves the crop window to the given rectangle of the image (kept inside the image). */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        fit(new Rect(rect));
    }

    /** The part of the image inside the crop window, as a new bitmap; null without an image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** Turns the image by the given degrees (clockwise when positive). */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) return;
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        resetCropRect();
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            fit(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
        invalidate();
    }

    /** The window inside the image and, with a fixed ratio, the largest of that ratio inside the bounds. */
    private void fit(Rect bounds) {
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (fixAspectRatio) {
            int w = bounds.width(), h = bounds.height();
            if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                w = Math.max(1, (int) ((long) h * aspectRatioX / aspectRatioY));
            } else {
                h = Math.max(1, (int) ((long) w * aspectRatioY / aspectRatioX));
            }
            int left = bounds.left + (bounds.width() - w) / 2, top = bounds.top + (bounds.height() - h) / 2;
            bounds.set(left, top, left + w, top + h);
        }
        cropRect.set(bounds);
        invalidate();
    }

    /**
     * This stub only draws and has no touch handling, so the crop window moves only through
     * setCropRect or a reset; in the library, the user can drag and resize the window.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h),
                Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        mapped.set(cropRect);
        imageMatrix.mapRect(mapped);
        canvas.drawRect(image.left, image.top, image.right, mapped.top, shadePaint);
        canvas.drawRect(image.left, mapped.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, mapped.top, mapped.left, mapped.bottom, shadePaint);
        canvas.drawRect(mapped.right, mapped.top, image.right, mapped.bottom, shadePaint);
        canvas.drawRect(mapped, borderPaint);
    }
}
