package com.obralix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Hàm dùng để lấy bitmap từ file (resized)
     *
     * @param path
     * @return
     */
    public static Bitmap decodeScaled(String path) {
        //First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only the dimensions are filled in and no pixels are loaded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        final int actualHeight = options.outHeight;
        final int actualWidth = options.outWidth;
        // If the height is 0, because the file is unreadable, this ratio is Infinity or NaN.
        final float imageRatio = (float) actualWidth / actualHeight;
        final float maxHeight = 1200.0f;
        final float maxWidth = 1920.0f;
        // The ratio is 1.6. Narrower images are limited by height, wider ones by width; for
        // example 3000x3000 becomes 1200x1200.
        final float maxRatio = maxWidth / maxHeight;

        int expectedWidth = actualWidth;
        int expectedHeight = actualHeight;
        //Ảnh phải nhỏ hơn maxHeight and maxWidth
        if (actualHeight > maxHeight || actualWidth > maxWidth) {

            if (imageRatio < maxRatio) {
                //adjust width according to maxHeight
                expectedWidth = (int) (maxHeight / actualHeight * actualWidth);
                expectedHeight = (int) maxHeight;
            } else if (imageRatio > maxRatio) {
                //adjust height according to maxWidth
                expectedHeight = (int) (maxWidth / actualWidth * actualHeight);
                expectedWidth = (int) maxWidth;
            } else {
                expectedHeight = (int) maxHeight;
                expectedWidth = (int) maxWidth;
            }
        }

        //inSampleSize prop
        options.inSampleSize = calculateInSampleSize(options, expectedWidth, expectedHeight);

        //inJustDecodeBounds set back to false to load the bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            // An OutOfMemoryError, or a missing or non-image file, leaves bitmap null: null is returned.
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        if (bitmap == null) return null;

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(expectedWidth, expectedHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // outWidth and outHeight now hold the sampled size, so this scale maps the decoded bitmap
        // onto the expected size.
        float ratioX = expectedWidth / (float) options.outWidth;
        float ratioY = expectedHeight / (float) options.outHeight;
        float middleX = expectedWidth / 2.0f;
        float middleY = expectedHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 map to rotations of 90, 180 and 270 degrees; any other
            // value leaves the image as it is.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }

            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        } catch (IOException | OutOfMemoryError e) {
        }

        return scaledBitmap;
    }

    /**
     * Hàm dùng để lấy bitmap từ file (full size)
     *
     * @return
     */
    public static Bitmap decodeFull(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Hàm dùng để lấy bitmap có check điều kiện
     * Nếu kích thước quá lớn thì sẽ gọi hàm resize
     *
     * @return
     */
    public static Bitmap decodeSafely(String path) {

        // The image is decoded at full size before the check, so a very large file is loaded once
        // in full.
        Bitmap bitmap = decodeFull(path);
        if (bitmap != null) {
            // The same 1920x1200 limits as decodeScaled.
            if (bitmap.getHeight() > 1200.0f || bitmap.getWidth() > 1920.0f) {
                bitmap = decodeScaled(path);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Returns the largest power of two that still keeps the halved dimensions at or above the
     * request. For example 4000x3000 requested at 1000x750 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int imgHeight = options.outHeight;
        final int imgWidth = options.outWidth;
        int inSampleSize = 1;

        if (imgHeight > reqHeight || imgWidth > reqWidth) {
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            final int halfHeight = imgHeight / 2;
            final int halfWidth = imgWidth / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // An angle of 0 or a null bitmap returns the input unchanged.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(angle);

        Bitmap rotatedBitmap;

        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // When memory runs out the original is returned unrotated.
            return bitmap;
        }

        // createBitmap can return the same instance, so recycling is done only when a new bitmap
        // was made.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }

        return bitmap;
    }
}
