/*
 * Wraps one SharedPreferences file with typed getters and setters. Each setter writes with
 * apply(), so the value is saved in the background but is readable at once. Horizontal scrolling
 * is not stored: it is the negation of the vertical key, so setting one flips the other. With
 * nothing saved, the defaults are list layout, vertical scrolling, sort by date descending and
 * exit confirmation on.
 */
package com.obralix.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralix.app.data.models.ComparatorFileInfo;

/**
 * The app's settings: list or grid (layout type 0 = list, 1 = grid, shared by every file list),
 * the viewer's scrolling direction (one key: vertical, or else horizontal), the sort of the file
 * lists and the exit confirmation.
 */
public class PreferencesHelper {

    private static final String PREFS_NAME = "pdf_reader_settings";
    private static final String KEY_LAYOUT_TYPE = "layout_type";
    private static final String KEY_VERTICAL_SCROLLING = "vertical_scrolling";
    private static final String KEY_SORT_FIELD = "sort_field";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_CONFIRM_EXIT = "confirm_exit";

    private final SharedPreferences preferences;

    PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLayoutType() {
        // Defaults to 0, the list layout.
        return preferences.getInt(KEY_LAYOUT_TYPE, 0);
    }

    public void setLayoutType(int layoutType) {
        preferences.edit().putInt(KEY_LAYOUT_TYPE, layoutType).apply();
    }

    public boolean isVerticalScrolling() {
        // Defaults to true, so a fresh install scrolls vertically.
        return preferences.getBoolean(KEY_VERTICAL_SCROLLING, true);
    }

    public void setVerticalScrolling(boolean verticalScrolling) {
        preferences.edit().putBoolean(KEY_VERTICAL_SCROLLING, verticalScrolling).apply();
    }

    public boolean isHorizontalScrolling() {
        return !isVerticalScrolling();
    }

    /**
     * For example, setHorizontalScrolling(true) stores vertical as false, and then
     * isHorizontalScrolling returns true.
     */
    public void setHorizontalScrolling(boolean horizontalScrolling) {
        setVerticalScrolling(!horizontalScrolling);
    }

    public String getSortField() {
        // Any string is stored as given; ComparatorFileInfo sorts by name for any field other than
        // size or date.
        return preferences.getString(KEY_SORT_FIELD, ComparatorFileInfo.FIELD_DATE);
    }

    public void setSortField(String sortField) {
        preferences.edit().putString(KEY_SORT_FIELD, sortField).apply();
    }

    public String getSortOrder() {
        return preferences.getString(KEY_SORT_ORDER, ComparatorFileInfo.ORDER_DESC);
    }

    public void setSortOrder(String sortOrder) {
        preferences.edit().putString(KEY_SORT_ORDER, sortOrder).apply();
    }

    /**
     * Only read here; without a stored value it is true.
     */
    public boolean shouldConfirmExit() {
        return preferences.getBoolean(KEY_CONFIRM_EXIT, true);
    }
}
