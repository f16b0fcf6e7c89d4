/*
 * Connects each bound field of a RecentFragment to the view with the matching id inside the
 * inflated layout, and routes clicks from nine toolbar views to the fragment's onToolbarItemClick.
 * The constructor does every lookup at once. It fails with an exception naming the field or method
 * when a required view is missing or has the wrong type, so the layout must contain every id used
 * here. Clickable views are also kept in private fields so unbind can detach their listeners
 * later, and unbind may run only once per binding.
 */
package com.obralix.app.ui.recent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class RecentFragment_ViewBinding implements Unbinder {
    /**
     * The fragment these views belong to; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private RecentFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the gift-ads view has no matching field
     * on the fragment.
     */
    private View toolbarSettingView;
    private View toolbarPowerManagerView;
    private View toolbarLayoutToggleView;
    private View toolbarSortView;
    private View toolbarSelectionDisableView;
    private View toolbarSelectView;
    private View toolbarShareView;
    private View toolbarDeleteView;
    private View toolbarGiftAdsView;

    /**
     * source is the root view inflated in the fragment's onCreateView, and every view the fragment
     * keeps is found beneath it.
     */
    public RecentFragment_ViewBinding(final RecentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both looks the view up and checks its class against the given
        // type; the quoted description becomes part of the error message if either step fails.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Fields typed as plain View need no cast, so findRequiredView alone is enough.
        target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
        target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
        target.ivEmptyContent = Utils.findRequiredViewAsType(source, R.id.iv_empty_content, "field 'ivEmptyContent'", ImageView.class);
        target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);

        target.toolbarLayoutNormal = Utils.findRequiredView(source, R.id.toolbar_layout_normal, "field 'toolbarLayoutNormal'");
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

        // Each clickable view is fetched once as View, cast for the field, stored for unbind and
        // given a listener. Its description names both the field and the handler because both
        // depend on this id.
        View settingView = Utils.findRequiredView(source, R.id.toolbar_setting, "field 'toolbarSetting' and method 'onToolbarItemClick'");
        target.toolbarSetting = Utils.castView(settingView, R.id.toolbar_setting, "field 'toolbarSetting'", ImageView.class);
        toolbarSettingView = settingView;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, and
        // onToolbarItemClick then applies ClickThrottle on top.
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards the raw view, and onToolbarItemClick tells the views
                // apart by v.getId().
                target.onToolbarItemClick(v);
            }
        });
        View powerManagerView = Utils.findRequiredView(source, R.id.toolbar_power_manager, "field 'toolbarPowerManager' and method 'onToolbarItemClick'");
        // The fragment stores the power-manager view as a plain View, so no cast is made here.
        target.toolbarPowerManager = powerManagerView;
        toolbarPowerManagerView = powerManagerView;
        powerManagerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        View layoutToggleView = Utils.findRequiredView(source, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView' and method 'onToolbarItemClick'");
        target.toolbarLayoutView = Utils.castView(layoutToggleView, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView'", ImageView.class);
        toolbarLayoutToggleView = layoutToggleView;
        layoutToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        View sortView = Utils.findRequiredView(source, R.id.toolbar_sort, "field 'toolbarSort' and method 'onToolbarItemClick'");
        target.toolbarSort = Utils.castView(sortView, R.id.toolbar_sort, "field 'toolbarSort'", ImageView.class);
        toolbarSortView = sortView;
        sortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });

        // Selection-mode toolbar views; the fragment shows or hides their container in
        // onActionChanged.
        target.toolbarLayoutSelection = Utils.findRequiredView(source, R.id.toolbar_layout_selection_mode, "field 'toolbarLayoutSelection'");
        target.toolbarSelectionTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_selection_title, "field 'toolbarSelectionTitle'", TextView.class);

        View selectionDisableView = Utils.findRequiredView(source, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable' and method 'onToolbarItemClick'");
        target.toolbarSelectionDisable = Utils.castView(selectionDisableView, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable'", ImageView.class);
        toolbarSelectionDisableView = selectionDisableView;
        selectionDisableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        View selectView = Utils.findRequiredView(source, R.id.toolbar_selection_select, "field 'toolbarSelect' and method 'onToolbarItemClick'");
        target.toolbarSelect = Utils.castView(selectView, R.id.toolbar_selection_select, "field 'toolbarSelect'", ImageView.class);
        toolbarSelectView = selectView;
        selectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        View shareView = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'onToolbarItemClick'");
        target.toolbarShare = Utils.castView(shareView, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
        toolbarShareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        View deleteView = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'onToolbarItemClick'");
        target.toolbarDelete = Utils.castView(deleteView, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
        toolbarDeleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        // The list and the ad holder have no click handler, so they are only looked up and cast.
        target.rvListContent = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListContent'", RecyclerView.class);
        target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
        // This view has no field; its click goes to the shared toolbar handler only.
        View giftAdsView = Utils.findRequiredView(source, R.id.toolbar_gift_ads, "method 'onToolbarItemClick'");
        toolbarGiftAdsView = giftAdsView;
        giftAdsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
    }

    /**
     * Reads and clears target first, so a second call throws IllegalStateException instead of
     * touching stale views. It then nulls all 19 fields the constructor set on the fragment and
     * removes each of the nine click listeners, whose anonymous classes hold a reference to the
     * fragment.
     */
    @Override
    public void unbind() {
        RecentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.vLayoutContentMessage = null;
        target.pbContentLoading = null;
        target.ivEmptyContent = null;
        target.tvContentMessage = null;
        target.toolbarLayoutNormal = null;
        target.toolbarTitle = null;
        target.toolbarSetting = null;
        target.toolbarPowerManager = null;
        target.toolbarLayoutView = null;
        target.toolbarSort = null;
        target.toolbarLayoutSelection = null;
        target.toolbarSelectionTitle = null;
        target.toolbarSelectionDisable = null;
        target.toolbarSelect = null;
        target.toolbarShare = null;
        target.toolbarDelete = null;
        target.rvListContent = null;
        target.mAdHolder = null;

        // Each listener is removed before its stored reference is dropped, because afterwards the
        // view can no longer be reached from here.
        toolbarSettingView.setOnClickListener(null);
        toolbarSettingView = null;
        toolbarPowerManagerView.setOnClickListener(null);
        toolbarPowerManagerView = null;
        toolbarLayoutToggleView.setOnClickListener(null);
        toolbarLayoutToggleView = null;
        toolbarSortView.setOnClickListener(null);
        toolbarSortView = null;
        toolbarSelectionDisableView.setOnClickListener(null);
        toolbarSelectionDisableView = null;
        toolbarSelectView.setOnClickListener(null);
        toolbarSelectView = null;
        toolbarShareView.setOnClickListener(null);
        toolbarShareView = null;
        toolbarDeleteView.setOnClickListener(null);
        toolbarDeleteView = null;
        toolbarGiftAdsView.setOnClickListener(null);
        toolbarGiftAdsView = null;
    }
}
