package com.obralix.app.util;

import android.net.Uri;

public final class UrlUtils {

    private UrlUtils() {
    }

    /** The last path segment of the link, with ".pdf" added when it has none. */
    public static String getFileNameFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download";
        }
        return FileUtils.isPdfFile(name) ? name : name + ".pdf";
    }
}
