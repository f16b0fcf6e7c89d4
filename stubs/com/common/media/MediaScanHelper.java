// Stand-in for the maker's media-store helper (com.common.media.MediaScanHelper, not served):
// keeps the system's media index in step with files the app renames or deletes.
package com.common.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import common.utils.AppLogger;

public final class MediaScanHelper {

    private MediaScanHelper() {
    }

    /** Drops the media index's row of a file that is gone; a file it never indexed is left alone. */
    public static void removeFile(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            AppLogger.error(e);
        }
    }

    /** Asks the media scanner to index a new or renamed file. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
