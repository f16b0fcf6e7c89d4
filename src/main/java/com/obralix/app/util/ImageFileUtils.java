/*
 * Static image-file helpers. One group registers a saved image with the media gallery: a scan
 * broadcast below API 24, and a MediaStore row insert from API 24 on. Another fits an image onto
 * an A4 PDF page: drawCentered picks the page orientation, calculateFitSize shrinks the image to
 * fit, and the result is centered. Two more work in DownloadDirectory.IMAGE_DIR: createImageFile
 * makes empty png files there, and deleteEmptyFiles removes files there of zero length.
 */
package com.obralix.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import android.util.Size;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import common.utils.AppLogger;

import com.obralix.app.util.storage.DownloadDirectory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class dùng để xử lý image
 *
 */
public class ImageFileUtils {

    public static void saveToGallery(Context context, String filePath) {
        // Build.VERSION_CODES.N is API 24, so older devices take the broadcast path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = FileUtils2.getShareUri(context, filePath);
            scanFile(context, uri);
        } else {
            insertIntoMediaStore(context, filePath);
        }
    }


    private static void insertIntoMediaStore(Context context, String filePath) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, FileUtils2.getMimeType(filePath));
        // MediaStore date columns are in seconds, hence the division of the millisecond clock.
        long currentSeconds = System.currentTimeMillis() / 1000L;
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentSeconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentSeconds);
        values.put(MediaStore.MediaColumns.DATA, filePath);

        //Đưa record vào MediaStore
        Uri uriExternalImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // With no context or resolver, the method returns without inserting a row and without
        // reporting it.
        if (context != null && context.getContentResolver() != null) {
            context.getContentResolver().insert(uriExternalImages, values);
        }
    }

    public static void scanFile(Context context, Uri uri) {
        // A failed broadcast is logged and swallowed, so the caller is not told.
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            AppLogger.log("notifyToMediaStoreBelowV24 : " + uri.toString());
            AppLogger.error(e);
        }
    }

    /**
     * Hàm dùng để xuất ảnh cỡ nhỏ ra pdf
     *
     * @param bmp
     * @param pdfWriter
     */
    public static void drawCentered(PDImageXObject bmp, PDPageContentStream pdfWriter) {
        try {
            int pageWidth, pageHeight;
            // A landscape image gets the A4 sides swapped; a square one gets a portrait page.
            // PDFBox A4 is about 595 × 842 points, which the int casts cut to 595 × 841.
            if (bmp.getWidth() > bmp.getHeight()) {
                pageWidth = (int) PDRectangle.A4.getHeight();
                pageHeight = (int) PDRectangle.A4.getWidth();
            } else {
                pageWidth = (int) PDRectangle.A4.getWidth();
                pageHeight = (int) PDRectangle.A4.getHeight();
            }

            Size oldSize = new Size(bmp.getWidth(), bmp.getHeight());
            Size newSize = new Size(pageWidth, pageHeight);
            // Example: a 1000 × 500 image gets a 841 × 595 page. Its width exceeds 841, so the fit
            // is 841 × 420, which gives startX 0 and startY (595 − 420) / 2 = 87.5.
            Size fitSize = calculateFitSize(oldSize, newSize);
            float startX = (pageWidth - fitSize.getWidth()) / 2.0F;
            float startY = (pageHeight - fitSize.getHeight()) / 2.0F;
            pdfWriter.drawImage(bmp, startX, startY, fitSize.getWidth(), fitSize.getHeight());
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Only shrinks, never enlarges, and keeps the aspect ratio. Width is clamped first, then
     * height. Example: 400 × 2000 into 595 × 841 skips the width step; the height step gives 400 ×
     * 841 / 2000 = 168 after integer truncation, so the result is 168 × 841.
     */
    public static Size calculateFitSize(Size originSize, Size destSize) {
        int originWidth = originSize.getWidth();
        int originHeight = originSize.getHeight();
        int reqWidth = destSize.getWidth();
        int reqHeight = destSize.getHeight();
        int inSampleWidth = originWidth;
        int inSampleHeight = originHeight;

        if (originWidth > reqWidth) {
            inSampleHeight = reqWidth * originHeight / originWidth;
            inSampleWidth = reqWidth;
        }

        if (inSampleHeight > reqHeight) {
            inSampleWidth = originWidth * reqHeight / originHeight;
            inSampleHeight = reqHeight;
        }
        return new Size(inSampleWidth, inSampleHeight);
    }

    public static void deleteEmptyFiles(Activity activity) {
        try {
            String filepath = DownloadDirectory.IMAGE_DIR;
            File myDirectory = new File(filepath);

            if (myDirectory.isDirectory() && myDirectory.exists()) {
                String[] fileList = myDirectory.list();
                for (int i = 0; i < fileList.length; i++) {
                    File tempFile = new File(myDirectory.getPath() + File.separator + fileList[i]);
                    // Only zero-length files are handed to FileUtils2.deleteMediaFile; files with
                    // content stay.
                    if (tempFile.length() == 0) {
                        FileUtils2.deleteMediaFile(activity, tempFile);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Second-resolution timestamp prefix; it alone would not keep names unique.
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDir = new File(DownloadDirectory.IMAGE_DIR);

        try {
            // The result of mkdirs is ignored. A directory that could not be made shows up as an
            // IOException from createTempFile.
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // createTempFile puts random digits between the prefix and ".png" and creates the empty
        // file on disk. Files that are never written stay zero length, and deleteEmptyFiles later
        // removes them from the same directory.
        return File.createTempFile(imageFileName, ".png", storageDir);
    }
}
