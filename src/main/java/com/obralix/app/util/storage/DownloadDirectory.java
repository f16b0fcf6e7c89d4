package com.obralix.app.util.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the app writes: made and downloaded PDFs, and camera shots.
 */
public final class DownloadDirectory {

    public static final String DIR_DEFAULT_PDF_OUTPUT =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PDFReader";

    public static final String IMAGE_DIR = DIR_DEFAULT_PDF_OUTPUT + File.separator + "Images";

    private DownloadDirectory() {
    }
}
