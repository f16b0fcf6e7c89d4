// Stand-in for the ad service (the maker's ad SDK wrapper): no ads are loaded or shown and no
// network is used; a banner container is simply hidden.
package com.obralix.app.callback;

import android.view.View;
import android.view.ViewGroup;

public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdsEnabled() {
        return false;
    }

    public void show() {
    }

    public void showBanner(ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    public void loadBanner(ViewGroup container) {
        container.setVisibility(View.GONE);
    }
}
