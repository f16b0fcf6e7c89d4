package com.obralix.app.util.dialogs;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.obralix.app.callback.Callback;
import com.obralix.app.util.locale.LoadingDialogUtils;
import com.obralix.pdfreader.R;

import java.util.Arrays;

/**
 * Lets the user pick the app's language. A new choice is saved for LoadingDialogUtils.applyLocale
 * and the app is started again from its launcher screen, so every screen is rebuilt in it.
 */
public class LanguageDialog {

    private final Context context;
    private final Callback onChanged;

    /** onChanged, when given, hears when a new language was saved. */
    public LanguageDialog(Context context, Callback onChanged) {
        this.context = context;
        this.onChanged = onChanged;
    }

    public void show() {
        String[] codes = context.getResources().getStringArray(R.array.language_codes);
        int checked = Arrays.asList(codes).indexOf(LoadingDialogUtils.getLocale(context));
        new AlertDialog.Builder(context)
                .setTitle(R.string.lbl_language)
                .setSingleChoiceItems(R.array.language_names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (which != checked) {
                        changeLanguage(codes[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void changeLanguage(String language) {
        LoadingDialogUtils.setLocale(context, language);
        if (onChanged != null) {
            onChanged.onDone();
        }
        Intent restart = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(restart);
    }
}
