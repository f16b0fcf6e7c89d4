/*
 * Holds at most one static loading dialog at a time. Each show first closes the previous one.
 */
package com.obralix.app.util.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.pdfreader.R;

/**
 * The one "please wait" dialog shown while a file job starts.
 */
public final class LoadingDialogUtils {

    private static MaterialDialog dialog;

    private LoadingDialogUtils() {
    }

    public static void showLoadingDialog(Context context) {
        // Closing the previous dialog first means a repeated show never leaves an earlier dialog
        // stranded on screen.
        dismiss(context);
        dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_please_wait)
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale one is never reused.
        dialog = null;
    }
}
