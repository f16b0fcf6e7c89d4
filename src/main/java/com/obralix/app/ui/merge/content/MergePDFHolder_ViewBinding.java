/*
 * Connects MergePDFHolder's view fields to the row's child views by id and later releases them.
 * The constructor resolves each of the eight views in source and stops with an error naming the
 * field if one is missing or of the wrong type. unbind clears those fields and the stored target,
 * so a second call throws.
 */
package com.obralix.app.ui.merge.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.pdfreader.R;

public class MergePDFHolder_ViewBinding implements Unbinder {
    private MergePDFHolder target;

    public MergePDFHolder_ViewBinding(MergePDFHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // cannot be cast; the quoted text names the field in that message.
        target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", EllipsizeTextView.class);
        target.modifyTime = Utils.findRequiredViewAsType(source, R.id.item_modify_time, "field 'modifyTime'", TextView.class);
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'size'", TextView.class);
        target.tvNumSelected = Utils.findRequiredViewAsType(source, R.id.tv_num_image, "field 'tvNumSelected'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.pbCheckingPassword = Utils.findRequiredViewAsType(source, R.id.pb_checking_password, "field 'pbCheckingPassword'", ProgressBar.class);
        target.lock = Utils.findRequiredViewAsType(source, R.id.item_lock, "field 'lock'", ImageView.class);
    }

    @Override
    public void unbind() {
        MergePDFHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind hit the check above instead of
        // touching the holder again.
        this.target = null;

        // Dropping each view reference lets the row's views be collected even while the holder
        // object stays reachable.
        target.title = null;
        target.modifyTime = null;
        target.ivOverlay = null;
        target.size = null;
        target.tvNumSelected = null;
        target.ivCheck = null;
        target.pbCheckingPassword = null;
        target.lock = null;
    }
}
