/*
 * Helpers for file names and paths: picking a free path, looking up MIME types, validating names
 * and checking extensions. The checks compare in lower case (Locale.US), so "A.PDF" counts as a
 * PDF.
 */
package com.obralix.app.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    /**
     * The extensions isSupportedFile accepts, compared with a leading dot.
     */
    private static final String[] SUPPORTED_EXTENSIONS = {"pdf"};

    private FileUtils() {
    }

    /** The path itself when free, else the first free "name (n).ext" beside it. */
    public static String getAvailablePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".pdf" whole as the base, with no extension.
        // Example: "report.pdf" gives base "report" and extension ".pdf", so the candidates are
        // "report (1).pdf", "report (2).pdf", and so on.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // No upper bound: the loop runs until a candidate does not exist.
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParent(), base + " (" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }

    public static String getMimeTypeFromName(String name) {
        int dot = name.lastIndexOf('.');
        // A name without a dot has no extension to look up, so the result is null.
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    /** A file name that is not blank and holds none of the characters file systems refuse. */
    public static boolean isValidFileName(String name) {
        // Rejects any name holding one of \ / : * ? " < > |.
        return name != null && !name.trim().isEmpty() && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    public static boolean isSupportedFile(String name) {
        // Unlike isPdfFile, this needs a non-null name.
        String lower = name.toLowerCase(Locale.US);
        for (String extension : SUPPORTED_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPdfFile(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".pdf");
    }
}
