package com.obralix.app.controller.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obralix.app.util.FileUtils2;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;

/**
 * Runs an action that writes on the SD card once the app holds the card's document tree: at once
 * when the tree was granted before, otherwise after the user picks it in the system's folder
 * picker (the answer reaches the activity's onActivityResult, which hands it on here).
 */
public class ActivityHelper {
    private static final int REQUEST_SD_CARD_TREE = 1009;

    private final Activity activity;
    private Runnable pendingAction;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void runWithPermission(Runnable action) {
        if (FileUtils2.hasSdCardPermission(activity)) {
            action.run();
            return;
        }
        pendingAction = action;
        Toast.makeText(activity, R.string.message_need_sdcard_access_permission, Toast.LENGTH_LONG).show();
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_SD_CARD_TREE);
    }

    /** True while an action waits for the SD card tree (the file manager's Back asks). */
    public boolean hasPendingAction() {
        return pendingAction != null;
    }

    /** Runs the waiting action now and forgets it. */
    public void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) action.run();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SD_CARD_TREE) return;
        Runnable action = pendingAction;
        pendingAction = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri treeUri = data.getData();
        try {
            activity.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            AppLogger.error(e);
        }
        if (FileUtils2.verifyTreePermission(activity, treeUri)) {
            if (action != null) action.run();
        } else {
            Toast.makeText(activity, R.string.message_need_sdcard_access_permission, Toast.LENGTH_SHORT).show();
        }
    }
}
