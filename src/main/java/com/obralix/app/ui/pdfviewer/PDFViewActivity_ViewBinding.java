/*
 * Connects PDFViewActivity's fields to the views in the layout. The constructor looks up each
 * required id under source, assigns the activity's bound fields, and routes clicks on seven views
 * to onToolbarClick through debouncing listeners. It keeps those seven views so that unbind can
 * remove their listeners; after unbind, all of the activity's view fields are null. unbind may run
 * only once for each binding.
 */
package com.obralix.app.ui.pdfviewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.obralix.pdfreader.R;

/**
 * Holds the target until unbind; a null target marks the binding as cleared.
 */
public class PDFViewActivity_ViewBinding implements Unbinder {
    private PDFViewActivity target;

    /**
     * Views that received click listeners here. unbind needs them because the share and page
     * buttons have no field on the activity.
     */
    private View viewContentMessage;
    private View viewShare;
    private View viewTitle;
    private View viewViewMode;
    private View viewPage;
    private View viewFavorite;
    private View viewPdf;

    public PDFViewActivity_ViewBinding(final PDFViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or has another
        // type, so the layout must contain every id used here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // A view that is both a field and a click target is found once, then cast for the field
        // and given the listener.
        View view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle' and method 'onToolbarClick'");
        target.tvTitle = Utils.castView(view, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        viewTitle = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
        // finished with the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFavorite' and method 'onToolbarClick'");
        target.ivFavorite = Utils.castView(view, R.id.iv_fav, "field 'ivFavorite'", ImageView.class);
        viewFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.pageSlider, "field 'seekBar'", SeekBar.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'tvPage'", TextView.class);
        target.bottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'bottomProgress'", RelativeLayout.class);
        // The field is typed as a plain View, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage' and method 'onToolbarClick'");
        target.vLayoutContentMessage = view;
        viewContentMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
        target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_view_mode, "field 'ivViewMode' and method 'onToolbarClick'");
        target.ivViewMode = Utils.castView(view, R.id.iv_view_mode, "field 'ivViewMode'", ImageView.class);
        viewViewMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        // Taps on the PDF view itself go to onToolbarClick, where they toggle the controls.
        view = Utils.findRequiredView(source, R.id.pdfView, "field 'pdfView' and method 'onToolbarClick'");
        target.pdfView = Utils.castView(view, R.id.pdfView, "field 'pdfView'", PDFView.class);
        viewPdf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'", ViewGroup.class);
        // The share button is only a click target; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onToolbarClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_page, "method 'onToolbarClick'");
        viewPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolbarClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PDFViewActivity target = this.target;
        // A second unbind fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the activity no longer holds the views.
        target.toolbar = null;
        target.tvTitle = null;
        target.ivFavorite = null;
        target.seekBar = null;
        target.tvPage = null;
        target.bottomProgress = null;
        target.vLayoutContentMessage = null;
        target.pbContentLoading = null;
        target.tvContentMessage = null;
        target.ivViewMode = null;
        target.pdfView = null;
        target.bottomBanner = null;

        // Each listener is removed before its view is dropped, so the views stop calling into the
        // activity.
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewFavorite.setOnClickListener(null);
        viewFavorite = null;
        viewContentMessage.setOnClickListener(null);
        viewContentMessage = null;
        viewViewMode.setOnClickListener(null);
        viewViewMode = null;
        viewPdf.setOnClickListener(null);
        viewPdf = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewPage.setOnClickListener(null);
        viewPage = null;
    }
}
