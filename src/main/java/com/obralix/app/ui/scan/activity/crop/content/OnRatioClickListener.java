/*
 * Callback through which a ratio list row reports a tap, with the tapped view and its adapter
 * position.
 */
package com.obralix.app.ui.scan.activity.crop.content;

import android.view.View;

public interface OnRatioClickListener {
    void onItemClick(View view, int pos);
}
