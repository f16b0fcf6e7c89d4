package com.obralix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.app.data.models.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppUtils {

    private AppUtils() {
    }

    /** A plain dialog with an OK button, built but not shown. */
    public static MaterialDialog createOkDialog(Context context) {
        return new MaterialDialog.Builder(context).positiveText(android.R.string.ok).build();
    }

    /** A byte count as B, KB, MB or GB with one decimal. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private static long lastAllowedClick = -1;

    /**
     * A second guard against double taps, with its own clock, so that it can follow a
     * ClickThrottle check on the same tap: false within 500 ms of the last tap it let through.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastAllowedClick != -1 && now - lastAllowedClick < 500) {
            return false;
        }
        lastAllowedClick = now;
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Mode 0 leaves room at the title's end for the toolbar button beside it; mode 1 lets the title
     * take the whole bar.
     */
    public static void adjustTitleLayout(ViewGroup container, TextView title, int mode) {
        int end = mode == 0 ? Math.round(56 * title.getResources().getDisplayMetrics().density) : 0;
        title.setPaddingRelative(title.getPaddingStart(), title.getPaddingTop(), end, title.getPaddingBottom());
        container.requestLayout();
    }

    /** The selected files in the order of their selection numbers. */
    public static List<FileInfo> sortMapByValue(Map<FileInfo, Integer> selection) {
        List<Map.Entry<FileInfo, Integer>> entries = new ArrayList<>(selection.entrySet());
        entries.sort(Map.Entry.comparingByValue());
        List<FileInfo> files = new ArrayList<>();
        for (Map.Entry<FileInfo, Integer> entry : entries) {
            files.add(entry.getKey());
        }
        return files;
    }
}
