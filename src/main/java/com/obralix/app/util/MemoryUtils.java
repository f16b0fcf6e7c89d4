/*
 * Asks the ActivityManager to fill a MemoryInfo and returns its availMem, the free system RAM in
 * bytes.
 */
package com.obralix.app.util;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** The RAM the system still has free, in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
