/*
 * Process-wide click gate that accepts a click only if enough time has passed since the last
 * accepted one. Both methods read and write one lastClickTime, so a click accepted by either
 * counts against the other.
 */
package com.obralix.app.util;

import android.os.SystemClock;

import common.utils.AppLogger;

public class ClickThrottle {

    private static ClickThrottle instance;
    /**
     * elapsedRealtime counts from boot, so once the device has been up for 500 ms the first call
     * always passes.
     */
    private long lastClickTime = -1;

    private ClickThrottle() {
    }

    public static ClickThrottle getInstance() {
        if (instance == null) {
            instance = new ClickThrottle();
        }
        return instance;
    }

    public boolean tryClick() {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: last accepted 1000, now 1300; 300 < 500, so the click is refused. A refused
        // click leaves lastClickTime as it was, so a click at 1500 passes.
        if ((currentTime - lastClickTime) < 500) {
            AppLogger.log("Can not apply click!");
            return false;
        }

        lastClickTime = currentTime;
        AppLogger.log("Apply click!");
        return true;
    }

    public boolean tryClickWithDelay(long delay) {
        long currentTime = SystemClock.elapsedRealtime();
        // Same rule as tryClick, but the window is the caller's delay in milliseconds.
        if ((currentTime - lastClickTime) < delay) {
            AppLogger.log("Can not apply click!");
            return false;
        }

        lastClickTime = currentTime;
        AppLogger.log("Apply click!");
        return true;
    }
}
