package com.obralix.app.ui.pdfviewer.v2;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import common.utils.AppLogger;
import common.utils.PermissionUtils;
import com.obralix.pdfreader.R;

/**
 * Asks for storage permission without any layout. It finishes with RESULT_OK once the permission
 * is held, or with RESULT_CANCELED if the user declines the settings dialog. Requests are made
 * only while the activity is resumed; a check asked for earlier is deferred through
 * pendingPermissionCheck and run by onResume. After a permanent denial it offers the app's system
 * settings page, and returnedFromSettings makes the next resume check again.
 */
public class RequestStorageActivity extends AppCompatActivity {
    /**
     * Set when the user chooses to open system settings. It makes every later onResume re-check
     * while showingRationale is false.
     */
    private boolean returnedFromSettings = false;
    /**
     * True while the go-to-settings dialog is up. It stops onResume from starting another check.
     */
    private boolean showingRationale = false;
    /**
     * Tracks whether the activity is between onResume and onPause.
     */
    private boolean resumed = false;
    private boolean pendingPermissionCheck = false;

    /**
     * When called before onResume, as from onCreate, it only marks the check as pending. In that
     * case the first real check happens in onResume.
     */
    private void checkStoragePermission() {
        if (resumed) {
            pendingPermissionCheck = false;
            AppLogger.log("");
            if (PermissionUtils.hasStoragePermission(this)) {
                AppLogger.log("permission OK!");
                setResult(RESULT_OK);
                finish();
            } else {
                AppLogger.log("request permission!");
                PermissionUtils.requestStoragePermission(this);
            }
        } else {
            pendingPermissionCheck = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // run a check that was deferred while paused or after returning from settings
        if ((returnedFromSettings && !showingRationale) || pendingPermissionCheck) {
            AppLogger.log("call checkPermissions from here!");
            checkStoragePermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            if (PermissionUtils.hasStoragePermission(this) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                checkStoragePermission();
            } else {
                // Permission is denied - user has check on DONT ASK AGAIN
                if (!PermissionUtils.hasStoragePermission(this)) {
                    AppLogger.log("SHOW ALERT GO SETTING");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(getString(R.string.msg_alert_storage_permission_denied));
                    builder.setCancelable(false);

                    // Opens the app details screen. The flags make the next onResume re-check the
                    // permission once the user comes back.
                    builder.setPositiveButton(getString(R.string.action_ok), (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                        showingRationale = false;
                        returnedFromSettings = true;
                    });

                    // Declining ends the flow with RESULT_CANCELED.
                    builder.setNegativeButton(getString(R.string.lbl_cancel), (dialog, id) -> {
                        dialog.cancel();
                        AppLogger.log("permission reject!");
                        setResult(RESULT_CANCELED);
                        finish();
                    });

                    builder.show();

                    // Set after show, so onResume runs no new check while the dialog is open.
                    showingRationale = true;
                }
            }
        }
    }
}
