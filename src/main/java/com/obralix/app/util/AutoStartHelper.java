package com.obralix.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obralix.app.callback.Callback;

/**
 * Opens the phone maker's auto-start manager, where the user lets the app finish its PDF jobs in
 * the background. Only some makers have one.
 */
public final class AutoStartHelper {

    private static final String PREFS_NAME = "pdf_reader_auto_start";
    private static final String KEY_OPENED = "opened";

    private static final ComponentName[] MANAGERS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
    };

    private AutoStartHelper() {
    }

    public static boolean hasAutoStartManager(Context context) {
        return findManager(context) != null;
    }

    /** Whether the shortcut to the manager is still offered: until the user has opened it once. */
    public static boolean isEnabled(Context context) {
        return !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_OPENED, false);
    }

    /** Opens the manager; onFailed, when given, hears when there is none to open. */
    public static void openAutoStartSettings(Context context, Callback onFailed) {
        Intent intent = findManager(context);
        if (intent == null) {
            if (onFailed != null) {
                onFailed.onDone();
            }
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPENED, true).apply();
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent findManager(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (ComponentName manager : MANAGERS) {
            Intent intent = new Intent().setComponent(manager);
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }
}
