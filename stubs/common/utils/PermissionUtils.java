// Stand-in for the maker's permission helper (common.utils.PermissionUtils, not served):
// the runtime storage permission the app asks for, checked and requested through androidx.
package common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    /** Request code that RequestStorageActivity.onRequestPermissionsResult waits for. */
    public static final int REQUEST_STORAGE = 1003;

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Context context) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestStoragePermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, STORAGE, REQUEST_STORAGE);
        }
    }
}
