package com.obralix.app.util.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: the one the user chose (a language code), or the device's when none.
 */
public final class LoadingDialogUtils {

    private static final String PREFS_NAME = "pdf_reader_locale";
    private static final String KEY_LANGUAGE = "language";

    private LoadingDialogUtils() {
    }

    /** The chosen language code, or "" for the device's language. */
    public static String getLocale(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    public static void setLocale(Context context, String language) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Sets the chosen language on the context's resources; the device's when none was chosen. */
    public static void applyLocale(Context context) {
        String language = getLocale(context);
        Locale locale = language.isEmpty()
                ? Resources.getSystem().getConfiguration().locale
                : Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
