// Stand-in for the maker's date and message helper (common.utils.DateFormatter, not served).
package common.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.Date;

public final class DateFormatter {

    private DateFormatter() {
    }

    /** The date and time of a file's modification, in the device's own format. */
    public static String formatDate(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
