/*
 * Connects the view holder's title and progress fields to the row views with ids item_title and
 * item_progress, and clears both fields again on unbind. Lookup fails if either view is missing or
 * has the wrong type.
 */
package com.obralix.app.ui.explorer;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.pdfreader.R;

public class PDFFileCreateProcessingViewHolder_ViewBinding implements Unbinder {
    private PDFFileCreateProcessingViewHolder target;

    public PDFFileCreateProcessingViewHolder_ViewBinding(PDFFileCreateProcessingViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", EllipsizeTextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PDFFileCreateProcessingViewHolder target = this.target;
        // The target is set to null after the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.progress = null;
    }
}
