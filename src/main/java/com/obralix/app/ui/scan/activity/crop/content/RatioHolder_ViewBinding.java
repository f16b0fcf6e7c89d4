/*
 * Connects RatioHolder's two view fields to the row's views when ButterKnife binds the holder, and
 * clears them on unbind.
 */
package com.obralix.app.ui.scan.activity.crop.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class RatioHolder_ViewBinding implements Unbinder {
    private RatioHolder target;

    public RatioHolder_ViewBinding(RatioHolder target, View source) {
        this.target = target;

        // Throws if the id is missing from the row layout or the view found there has another
        // type.
        target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tvRatio'", TextView.class);
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        RatioHolder target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRatio = null;
        target.ivOverlay = null;
    }
}
