// Stand-in for the maker's preference helper (com.common.PreferenceHelper, not served): string
// values in the app's default SharedPreferences.
package com.common;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
