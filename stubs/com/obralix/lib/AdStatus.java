// Stand-in for the ad SDK's status (com.obralix.lib.AdStatus): no ad is ever pending, allowed or
// enabled.
package com.obralix.lib;

public final class AdStatus {

    private AdStatus() {
    }

    public static boolean isReady() {
        return true;
    }

    public static boolean isAllowed() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }
}
