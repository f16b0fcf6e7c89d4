/*
 * Wires HomeCreatePDFActivity to its layout: the constructor finds each required view in source by
 * id, casts it to the field's type and stores it in the activity's field. It also attaches
 * debounced click listeners that all route to actionCreateFile. The clickable views are kept here
 * as well so unbind can remove their listeners; unbind clears both the activity's fields and these
 * references and can succeed only once.
 */
package com.obralix.app.ui.create.activity.home;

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

public class HomeCreatePDFActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private HomeCreatePDFActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners; the activity's own
     * fields are cleared separately.
     */
    private View viewIvCreate;

    private View viewToolbarSelectionDisable;

    private View viewToolbarSort;

    private View viewToolbarSelectionSelect;

    private View viewToolbarSelectionShare;

    private View viewToolbarSelectionDelete;

    /**
     * toolbar_setting has no field in the activity, so this reference is the only handle to it.
     */
    private View viewToolbarSetting;

    /**
     * source is the root view searched for every id; ButterKnife's lookup fails, quoting the given
     * description, when an id is missing, so the layout must contain every view listed here.
     */
    public HomeCreatePDFActivity_ViewBinding(final HomeCreatePDFActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found untyped, cast into the field, saved for
        // unbind and then given its listener.
        View view;
        target.lnEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data, "field 'lnEmptyData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
        target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
        target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'actionCreateFile'");
        target.ivCreate = Utils.castView(view, R.id.iv_create, "field 'ivCreate'", ImageView.class);
        viewIvCreate = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks first; actionCreateFile then
        // applies its own ClickThrottle check and switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_create, "field 'tvEmpty'", TextView.class);
        target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollViewContent'", NestedScrollView.class);
        target.layoutCreating = Utils.findRequiredViewAsType(source, R.id.layout_creating, "field 'layoutCreating'", ViewGroup.class);
        target.rvListCreatingPDF = Utils.findRequiredViewAsType(source, R.id.rv_creating_pdf, "field 'rvListCreatingPDF'", RecyclerView.class);
        target.layoutCreated = Utils.findRequiredViewAsType(source, R.id.layout_created, "field 'layoutCreated'", ViewGroup.class);
        target.rvListCreatedPDF = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListCreatedPDF'", RecyclerView.class);
        target.toolbarLayoutNormal = Utils.findRequiredView(source, R.id.toolbar_layout_normal, "field 'toolbarLayoutNormal'");
        view = Utils.findRequiredView(source, R.id.toolbar_sort, "field 'toolbarSort' and method 'actionCreateFile'");
        target.toolbarSort = Utils.castView(view, R.id.toolbar_sort, "field 'toolbarSort'", ImageView.class);
        viewToolbarSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        target.toolbarLayoutSelection = Utils.findRequiredView(source, R.id.toolbar_layout_selection_mode, "field 'toolbarLayoutSelection'");
        target.toolbarSelectionTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_selection_title, "field 'toolbarSelectionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable' and method 'actionCreateFile'");
        target.toolbarSelectionDisable = Utils.castView(view, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable'", ImageView.class);
        viewToolbarSelectionDisable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_select, "field 'toolbarSelect' and method 'actionCreateFile'");
        target.toolbarSelect = Utils.castView(view, R.id.toolbar_selection_select, "field 'toolbarSelect'", ImageView.class);
        viewToolbarSelectionSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'actionCreateFile'");
        target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
        viewToolbarSelectionShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'actionCreateFile'");
        target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
        viewToolbarSelectionDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
        target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
        // Bound for the click only, with no field to assign; actionCreateFile finishes the
        // activity for this id.
        view = Utils.findRequiredView(source, R.id.toolbar_setting, "method 'actionCreateFile'");
        viewToolbarSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionCreateFile(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeCreatePDFActivity target = this.target;
        // A second call finds target already null and throws instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        target.lnEmptyData = null;
        target.refreshLayout = null;
        target.vLayoutContentMessage = null;
        target.pbContentLoading = null;
        target.tvContentMessage = null;
        target.ivCreate = null;
        target.tvEmpty = null;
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

        // Each anonymous listener captures the activity, so detaching them stops these views from
        // holding it through the listeners.
        viewIvCreate.setOnClickListener(null);
        viewIvCreate = null;
        viewToolbarSort.setOnClickListener(null);
        viewToolbarSort = null;
        viewToolbarSelectionDisable.setOnClickListener(null);
        viewToolbarSelectionDisable = null;
        viewToolbarSelectionSelect.setOnClickListener(null);
        viewToolbarSelectionSelect = null;
        viewToolbarSelectionShare.setOnClickListener(null);
        viewToolbarSelectionShare = null;
        viewToolbarSelectionDelete.setOnClickListener(null);
        viewToolbarSelectionDelete = null;
        viewToolbarSetting.setOnClickListener(null);
        viewToolbarSetting = null;
    }
}
