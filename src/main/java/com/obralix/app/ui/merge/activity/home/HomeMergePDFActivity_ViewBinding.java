/*
 * Wires HomeMergePDFActivity to its layout with ButterKnife. The constructor finds each required
 * view in source by id, casts it to its field's type and stores it on the activity. It also gives
 * seven clickable views a DebouncingOnClickListener that forwards the click to actionToolbarClick,
 * and keeps those seven views here so unbind can detach their listeners. unbind nulls every view
 * field on the activity, then removes the listeners, and may run only once per binding.
 */
package com.obralix.app.ui.merge.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class HomeMergePDFActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value marks this binding as already cleared.
     */
    private HomeMergePDFActivity target;

    /**
     * Each of these fields keeps a view that has a click listener, so unbind can remove it.
     * toolbar_setting has no field on the activity, so viewToolbarSetting is the only reference to
     * that view.
     */
    private View viewMerge;

    private View viewToolbarSort;

    private View viewToolbarSelectionDisable;

    private View viewToolbarSelect;

    private View viewToolbarShare;

    private View viewToolbarDelete;

    private View viewToolbarSetting;

    /**
     * source is the root view searched by id. A missing id or a view of the wrong type makes the
     * Utils lookup fail, and the quoted description names the field or method involved.
     */
    public HomeMergePDFActivity_ViewBinding(final HomeMergePDFActivity target, View source) {
        this.target = target;

        View view;
        target.lnEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data, "field 'lnEmptyData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
        target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
        target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_merge, "field 'tvEmpty'", TextView.class);
        // For clickable views the lookup and the cast are done separately, because one view is
        // both stored as a field and hooked to actionToolbarClick. Its description names both.
        view = Utils.findRequiredView(source, R.id.iv_merge, "field 'ivMerge' and method 'actionToolbarClick'");
        target.ivMerge = Utils.castView(view, R.id.iv_merge, "field 'ivMerge'", ImageView.class);
        viewMerge = view;
        // DebouncingOnClickListener drops a repeated click that arrives in the same moment, before
        // actionToolbarClick applies its own ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        // Views that are not clickable are only stored on the activity, with no listener and no
        // local reference kept.
        target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollViewContent'", NestedScrollView.class);
        target.layoutCreating = Utils.findRequiredViewAsType(source, R.id.layout_creating, "field 'layoutCreating'", ViewGroup.class);
        target.rvListCreatingPDF = Utils.findRequiredViewAsType(source, R.id.rv_creating_pdf, "field 'rvListCreatingPDF'", RecyclerView.class);
        target.layoutCreated = Utils.findRequiredViewAsType(source, R.id.layout_created, "field 'layoutCreated'", ViewGroup.class);
        target.rvListCreatedPDF = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListCreatedPDF'", RecyclerView.class);
        target.toolbarLayoutNormal = Utils.findRequiredView(source, R.id.toolbar_layout_normal, "field 'toolbarLayoutNormal'");
        view = Utils.findRequiredView(source, R.id.toolbar_sort, "field 'toolbarSort' and method 'actionToolbarClick'");
        target.toolbarSort = Utils.castView(view, R.id.toolbar_sort, "field 'toolbarSort'", ImageView.class);
        viewToolbarSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        target.toolbarLayoutSelection = Utils.findRequiredView(source, R.id.toolbar_layout_selection_mode, "field 'toolbarLayoutSelection'");
        target.toolbarSelectionTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_selection_title, "field 'toolbarSelectionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable' and method 'actionToolbarClick'");
        target.toolbarSelectionDisable = Utils.castView(view, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable'", ImageView.class);
        viewToolbarSelectionDisable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_select, "field 'toolbarSelect' and method 'actionToolbarClick'");
        target.toolbarSelect = Utils.castView(view, R.id.toolbar_selection_select, "field 'toolbarSelect'", ImageView.class);
        viewToolbarSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'actionToolbarClick'");
        target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
        viewToolbarShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'actionToolbarClick'");
        target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
        viewToolbarDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
        // This container is what the activity returns from getBannerContainer.
        target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
        // Bound for its click only; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.toolbar_setting, "method 'actionToolbarClick'");
        viewToolbarSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionToolbarClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeMergePDFActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding cannot be used again even if a later step
        // fails.
        this.target = null;

        // Nulling the view fields stops the activity from holding on to the views once it has been
        // unbound.
        target.lnEmptyData = null;
        target.refreshLayout = null;
        target.vLayoutContentMessage = null;
        target.pbContentLoading = null;
        target.tvContentMessage = null;
        target.tvEmpty = null;
        target.ivMerge = null;
        target.scrollViewContent = null;
        target.layoutCreating = null;
        target.rvListCreatingPDF = null;
        target.layoutCreated = null;
        target.rvListCreatedPDF = null;
        target.toolbarLayoutNormal = null;
        target.toolbarSort = null;
        target.toolbarLayoutSelection = null;
        target.toolbarSelectionTitle = null;
        target.toolbarSelectionDisable = null;
        target.toolbarSelect = null;
        target.toolbarShare = null;
        target.toolbarDelete = null;
        target.mAdHolder = null;

        // Removing the listeners stops these views from calling actionToolbarClick on an activity
        // that has been unbound.
        viewMerge.setOnClickListener(null);
        viewMerge = null;
        viewToolbarSort.setOnClickListener(null);
        viewToolbarSort = null;
        viewToolbarSelectionDisable.setOnClickListener(null);
        viewToolbarSelectionDisable = null;
        viewToolbarSelect.setOnClickListener(null);
        viewToolbarSelect = null;
        viewToolbarShare.setOnClickListener(null);
        viewToolbarShare = null;
        viewToolbarDelete.setOnClickListener(null);
        viewToolbarDelete = null;
        viewToolbarSetting.setOnClickListener(null);
        viewToolbarSetting = null;
    }
}
