package com.obralix.app;

/**
 * Build switches: this build shows no ads and is not the pro version.
 */
public final class AppConfig {

    public static boolean adsEnabled = false;

    public static final boolean IS_PRO_VERSION = false;

    private AppConfig() {
    }
}
