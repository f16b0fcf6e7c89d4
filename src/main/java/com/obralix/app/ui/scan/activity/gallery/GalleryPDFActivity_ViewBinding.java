/*
 * Wires GalleryPDFActivity's seven view fields and the toolbar back button when ButterKnife binds
 * the activity, and undoes this on unbind. Each lookup fails at bind time if its id is absent from
 * the content view or the view has the wrong type. A tap on the back button goes through
 * ButterKnife's debouncing listener to onToolbarClick, which finishes the activity.
 */
package com.obralix.app.ui.scan.activity.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class GalleryPDFActivity_ViewBinding implements Unbinder {
    private GalleryPDFActivity target;

    /**
     * Kept so that unbind can remove the click listener, which holds a reference to the activity.
     */
    private View backView;

    public GalleryPDFActivity_ViewBinding(final GalleryPDFActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", RecyclerView.class);
        // No type check is done here because the field is a plain View.
        target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
        target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
        target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
        target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
        target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'", ViewGroup.class);

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GalleryPDFActivity target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvGallery = null;
        target.vLayoutContentMessage = null;
        target.pbContentLoading = null;
        target.tvContentMessage = null;
        target.mAdHolder = null;
        target.bottomBanner = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
