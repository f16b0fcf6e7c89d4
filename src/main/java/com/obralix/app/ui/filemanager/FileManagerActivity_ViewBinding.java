/*
 * Connects each layout view to its field on the activity by id and attaches the shared toolbar
 * click handler to the seven clickable buttons. The constructor does all binding at once, so every
 * view must already be in the inflated layout. unbind undoes this: it clears every field on the
 * activity, then removes the click listeners through references kept here, and can run only once.
 */
package com.obralix.app.ui.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.obralix.pdfreader.R;

/**
 * Created with the activity and its root view; bindings stay in place until unbind is called.
 */
public class FileManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private FileManagerActivity target;

  /**
   * This and the six fields below keep the clickable views so their listeners can still be removed
   * after the activity's fields are cleared.
   */
  private View viewToolbarSetting;

  private View viewToolbarToggleLayout;

  private View viewToolbarSort;

  private View viewToolbarSelectionDisable;

  private View viewToolbarSelectionSelect;

  private View viewToolbarSelectionShare;

  private View viewToolbarSelectionDelete;

  /**
   * Every lookup searches the source view; the description strings only appear in error messages
   * when a view is missing or has the wrong type.
   */
  public FileManagerActivity_ViewBinding(final FileManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, so a layout missing any of these views fails
    // here instead of later.
    target.toolbarLayoutNormal = Utils.findRequiredView(source, R.id.toolbar_layout_normal, "field 'toolbarLayoutNormal'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "field 'toolbarSetting' and method 'onToolbarItemClick'");
    // castView checks the found view against the field's declared type before assigning it.
    target.toolbarSetting = Utils.castView(view, R.id.toolbar_setting, "field 'toolbarSetting'", ImageView.class);
    viewToolbarSetting = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // processed; all seven buttons share onToolbarItemClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // Bound as a field only; this view gets no click listener.
    target.toolbarPowerManager = Utils.findRequiredView(source, R.id.toolbar_power_manager, "field 'toolbarPowerManager'");
    view = Utils.findRequiredView(source, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView' and method 'onToolbarItemClick'");
    target.toolbarLayoutView = Utils.castView(view, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView'", ImageView.class);
    viewToolbarToggleLayout = view;
    // Same debounced handler as the settings button; onToolbarItemClick tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_sort, "field 'toolbarSort' and method 'onToolbarItemClick'");
    target.toolbarSort = Utils.castView(view, R.id.toolbar_sort, "field 'toolbarSort'", ImageView.class);
    viewToolbarSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // The selection toolbar views are bound the same way; only the buttons among them get
    // listeners.
    target.toolbarLayoutSelection = Utils.findRequiredView(source, R.id.toolbar_layout_selection_mode, "field 'toolbarLayoutSelection'");
    target.toolbarSelectionTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_selection_title, "field 'toolbarSelectionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable' and method 'onToolbarItemClick'");
    target.toolbarSelectionDisable = Utils.castView(view, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable'", ImageView.class);
    viewToolbarSelectionDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_select, "field 'toolbarSelect' and method 'onToolbarItemClick'");
    target.toolbarSelect = Utils.castView(view, R.id.toolbar_selection_select, "field 'toolbarSelect'", ImageView.class);
    viewToolbarSelectionSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'onToolbarItemClick'");
    target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
    viewToolbarSelectionShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'onToolbarItemClick'");
    target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
    viewToolbarSelectionDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // The remaining views are only looked up and cast, with no listeners.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_current_path, "field 'appBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'recyclerView'", RecyclerView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title_view, "field 'emptyTitle'", TextView.class);
    target.emptyAds = Utils.findRequiredViewAsType(source, R.id.empty_ad_view, "field 'emptyAds'", ViewGroup.class);
    target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local first because the field is cleared before the views are
    // released.
    FileManagerActivity target = this.target;
    // A second unbind call fails here rather than dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding views after it is torn down.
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
    target.appBarLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loadingBar = null;
    target.emptyView = null;
    target.emptyTitle = null;
    target.emptyAds = null;
    target.bottomBanner = null;

    // Each listener is removed and its reference dropped, so the buttons no longer call back into
    // the activity.
    viewToolbarSetting.setOnClickListener(null);
    viewToolbarSetting = null;
    viewToolbarToggleLayout.setOnClickListener(null);
    viewToolbarToggleLayout = null;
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
  }
}
