/*
 * Looks up the title, modification-time and size views by id in a row view and stores them on a
 * RecentViewHolder; unbind clears them again.
 */
package com.obralix.app.ui.recent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class RecentViewHolder_ViewBinding implements Unbinder {

    private RecentViewHolder target;

    public RecentViewHolder_ViewBinding(RecentViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view that is not a TextView, makes the constructor throw.
        target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
        target.modifyTime = Utils.findRequiredViewAsType(source, R.id.item_modify_time, "field 'modifyTime'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'size'", TextView.class);
    }

    @Override
    public void unbind() {
        RecentViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.modifyTime = null;
        target.size = null;
    }
}
