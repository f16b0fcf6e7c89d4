/*
 * Connects a PDFFileFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click listeners that forward to the fragment's
 * handlers. Every toolbar control routes to onToolbarItemClick with the clicked view, while the
 * search icon goes to onSearchClick. The clicked views are also kept here, so unbind can detach
 * their listeners after clearing the fragment's fields. unbind follows the constructor once; a
 * second call throws IllegalStateException.
 */
package com.obralix.app.ui.explorer;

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

public class PDFFileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private PDFFileFragment target;

  /**
   * Views with listeners are held separately because some of them, such as the gift-ads view, have
   * no field on the fragment to reach them from.
   */
  private View viewToolbarSetting;

  private View viewToolbarPowerManager;

  private View viewToolbarLayoutView;

  private View viewToolbarSort;

  private View viewToolbarSelectionDisable;

  private View viewToolbarSelect;

  private View viewToolbarShare;

  private View viewToolbarDelete;

  private View viewIvSearch;

  private View viewToolbarGiftAds;

  /**
   * Required lookups throw with the quoted field and method description if an id is missing from
   * source, and casts throw if a view has another type. The layout must therefore contain every id
   * used here, each with the expected view class.
   */
  public PDFFileFragment_ViewBinding(final PDFFileFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
    target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    target.toolbarLayoutNormal = Utils.findRequiredView(source, R.id.toolbar_layout_normal, "field 'toolbarLayoutNormal'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Each clickable view goes through the same steps: look it up, cast it for the field, keep the
    // raw view for unbind, then attach a debouncing listener that collapses rapid repeat clicks
    // into one call.
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "field 'toolbarSetting' and method 'onToolbarItemClick'");
    target.toolbarSetting = Utils.castView(view, R.id.toolbar_setting, "field 'toolbarSetting'", ImageView.class);
    viewToolbarSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // Power manager is stored as a plain View field, so no cast is made.
    view = Utils.findRequiredView(source, R.id.toolbar_power_manager, "field 'toolbarPowerManager' and method 'onToolbarItemClick'");
    target.toolbarPowerManager = view;
    viewToolbarPowerManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView' and method 'onToolbarItemClick'");
    target.toolbarLayoutView = Utils.castView(view, R.id.toolbar_toggle_layout, "field 'toolbarLayoutView'", ImageView.class);
    viewToolbarLayoutView = view;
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
    // The selection-mode toolbar group and its title have no listener; the selection buttons that
    // follow each route to onToolbarItemClick.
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
    viewToolbarSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'onToolbarItemClick'");
    target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
    viewToolbarShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'onToolbarItemClick'");
    target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
    viewToolbarDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // Search is stored as a plain View and has its own handler, onSearchClick, instead of the
    // shared toolbar one.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onSearchClick'");
    target.ivSearch = view;
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    // The list and the ad holder are plain typed lookups with no listener.
    target.rvListContent = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListContent'", RecyclerView.class);
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    // Bound only for its click; the description names no field because the fragment keeps none for
    // this view.
    view = Utils.findRequiredView(source, R.id.toolbar_gift_ads, "method 'onToolbarItemClick'");
    viewToolbarGiftAds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then detaches each listener and drops the stored
   * view, so the views no longer lead back to the fragment through these listeners.
   */
  @Override
  public void unbind() {
    PDFFileFragment target = this.target;
    // Reading and nulling target first makes a second unbind throw instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.vLayoutContentMessage = null;
    target.pbContentLoading = null;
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
    target.ivSearch = null;
    target.rvListContent = null;
    target.mAdHolder = null;

    // Removing the listeners stops late clicks from calling into a fragment whose view fields are
    // now null.
    viewToolbarSetting.setOnClickListener(null);
    viewToolbarSetting = null;
    viewToolbarPowerManager.setOnClickListener(null);
    viewToolbarPowerManager = null;
    viewToolbarLayoutView.setOnClickListener(null);
    viewToolbarLayoutView = null;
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
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewToolbarGiftAds.setOnClickListener(null);
    viewToolbarGiftAds = null;
  }
}
