// Stand-in for the maker's logging helper (common.utils.AppLogger, not served): writes to android.util.Log.
package common.utils;

import android.util.Log;

public final class AppLogger {

    private static final String TAG = "PdfReader";

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
