/*
 * Stacks an ImageView and a CropOverlayView in a FrameLayout. setImageUriAsync decodes on an io
 * thread, then on the main thread stores the bitmap, clears the rotation and calls showImage,
 * which builds rotatedBitmap and passes its size to the overlay, resetting the window.
 * saveCroppedImageAsync cuts the overlay's window out of rotatedBitmap, optionally resizes it and
 * compresses it to the output uri off the main thread, then reports a CropResult to the listener.
 * The crop and whole-image rects are null until an image has loaded.
 */
package com.obralix.app.ui.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows an image with a crop window over it that the user moves and resizes, with a free or fixed
 * aspect ratio, and writes the cropped part to a uri. Crop rectangles and points are in pixels of the
 * image as rotated by {@link #setRotatedDegrees(int)}.
 */
public class CropImageView extends FrameLayout {

    public enum CropGuidelines {OFF, ON_TOUCH, ON}

    /** How the cropped image is scaled to the requested width and height (0 means no request). */
    public enum RequestSizeOptions {NONE, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    private final ImageView imageView;
    private final CropOverlayView cropOverlayView;

    private Uri imageUri;
    private Bitmap bitmap;
    /**
     * The bitmap as shown, and the source of every crop. At 0 degrees it is the same object as
     * bitmap.
     */
    private Bitmap rotatedBitmap;
    private int degreesRotated = 0;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropOverlayView getCropOverlayView() {
        return cropOverlayView;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** Loads the image in the background; the listener hears of the end, with the error if it failed. */
    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        // Decoding runs on an io thread, and both outcomes are delivered on the main thread, where
        // the views can be touched.
        Observable.fromCallable(() -> decode(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    bitmap = loaded;
                    // Each loaded image starts unrotated, so an angle set while the load was
                    // running is dropped.
                    degreesRotated = 0;
                    showImage();
                    if (onSetImageUriCompleteListener != null) {
                        onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, null);
                    }
                }, error -> {
                    if (onSetImageUriCompleteListener != null) {
                        onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, asException(error));
                    }
                });
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    /** Turns the image clockwise by the given degrees (a multiple of 90) and resets the crop window. */
    public void setRotatedDegrees(int degrees) {
        // Brings any angle into 0 to 359: -90 gives (-90 + 360) % 360 = 270, and 450 gives 90.
        degreesRotated = ((degrees % 360) + 360) % 360;
        // With no image loaded yet, only the angle is stored, and the next load resets it to 0.
        if (bitmap != null) {
            showImage();
        }
    }

    public Rect getWholeImageRect() {
        return rotatedBitmap == null ? null : new Rect(0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
    }

    public Rect getCropRect() {
        return rotatedBitmap == null ? null : cropOverlayView.getCropWindowRect();
    }

    public void setCropRect(Rect rect) {
        cropOverlayView.setCropWindowRect(rect);
    }

    /** The four corners of the crop window, clockwise from the top left, as x, y pairs. */
    public float[] getCropPoints() {
        Rect r = getCropRect();
        if (r == null) {
            return null;
        }
        // A rect of (10, 20, 110, 220) gives 10,20, 110,20, 110,220, 10,220.
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        cropOverlayView.setAspectRatio(aspectRatioX, aspectRatioY);
    }

    public void setFreeAspectRatio() {
        cropOverlayView.setFreeAspectRatio();
    }

    /**
     * Crops in the background and writes the part to outputUri; the listener gets a {@link CropResult}
     * holding the uri, or the error.
     */
    public void saveCroppedImageAsync(Uri outputUri, Bitmap.CompressFormat format, int quality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // The bitmap and a copy of the window are taken on the calling thread, so a later rotation
        // or drag does not change what this crop cuts.
        Bitmap source = rotatedBitmap;
        Rect rect = getCropRect();
        Observable.fromCallable(() -> {
            // Thrown inside the callable, so it reaches the listener as the error of a CropResult
            // instead of escaping.
            if (source == null) {
                throw new IllegalStateException("No image to crop");
            }
            Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
            cropped = resize(cropped, reqWidth, reqHeight, options);
            // A file uri is written through a FileOutputStream on its path, and any other scheme
            // through the ContentResolver.
            OutputStream out = ContentResolver.SCHEME_FILE.equals(outputUri.getScheme())
                    ? new FileOutputStream(new File(outputUri.getPath()))
                    : getContext().getContentResolver().openOutputStream(outputUri);
            try {
                cropped.compress(format, quality, out);
            } finally {
                // The stream is closed even when compress throws.
                out.close();
            }
            return outputUri;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> onCropped(uri, null), error -> onCropped(null, asException(error)));
    }

    private void onCropped(Uri uri, Exception error) {
        if (onCropImageCompleteListener != null) {
            // Built on the main thread after the work finishes, so the points and rects are those
            // of the window at that moment. The sample size is always 1 here.
            onCropImageCompleteListener.onCropImageComplete(this, new CropResult(imageUri, uri, error,
                    getCropPoints(), getCropRect(), degreesRotated, getWholeImageRect(), 1));
        }
    }

    private void showImage() {
        if (degreesRotated == 0) {
            rotatedBitmap = bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degreesRotated);
            // Rotates the whole bitmap with filtering; turning by 90 or 270 swaps its width and
            // height.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(rotatedBitmap);
        // setImageSize resets the crop window, so each load or rotation discards the previous
        // window.
        cropOverlayView.setImageSize(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContext().getContentResolver().openInputStream(uri);
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot read, which becomes an IOException so the
            // load listener gets an error.
            if (decoded == null) {
                throw new IOException("Cannot read the image " + uri);
            }
            return decoded;
        } finally {
            in.close();
        }
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // With no size request, or NONE, the crop is kept at its own size.
        if (reqWidth <= 0 || reqHeight <= 0 || options == RequestSizeOptions.NONE) {
            return bitmap;
        }
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        // The scale fits both sides inside the request. A 2000x1000 crop with a 1000x1000 request
        // gives 0.5 and a 1000x500 result. A 500x400 crop gives 2, which RESIZE_INSIDE leaves
        // alone and RESIZE_FIT turns into 1000x800.
        float scale = Math.min(reqWidth / (float) bitmap.getWidth(), reqHeight / (float) bitmap.getHeight());
        if (scale >= 1 && options == RequestSizeOptions.RESIZE_INSIDE) {
            return bitmap;
        }
        // Each side is kept at least one pixel, since createScaledBitmap needs positive sizes.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static Exception asException(Throwable error) {
        // A Throwable that is not an Exception, such as an Error, is wrapped so the listeners
        // always receive an Exception.
        return error instanceof Exception ? (Exception) error : new Exception(error);
    }

    /** What a crop gave: the written uri or the error, and the window it was cut with. */
    public static class CropResult {

        final Uri originalUri;
        final Uri uri;
        final Exception error;
        final float[] cropPoints;
        final Rect cropRect;
        final int rotation;
        final Rect wholeImageRect;
        final int sampleSize;

        protected CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                             int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
