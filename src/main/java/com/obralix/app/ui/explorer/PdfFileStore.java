package com.obralix.app.ui.explorer;

import com.obralix.app.data.models.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the PDF list's files to the search screen, which is started without extras.
 * The files are kept as a copy, so the search screen's changes never reach the list's adapter.
 */
public class PdfFileStore {
    private static PdfFileStore instance;

    private List<FileInfo> files = new ArrayList<>();

    public static synchronized PdfFileStore getInstance() {
        if (instance == null) {
            instance = new PdfFileStore();
        }
        return instance;
    }

    public void setFiles(List<FileInfo> files) {
        this.files = files != null ? new ArrayList<>(files) : new ArrayList<>();
    }

    public List<FileInfo> getFiles() {
        return files;
    }
}
