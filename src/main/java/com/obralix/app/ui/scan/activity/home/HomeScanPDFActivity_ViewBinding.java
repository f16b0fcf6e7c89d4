/*
 * Binds HomeScanPDFActivity's layout views to its fields and wires click handling through
 * ButterKnife's runtime helpers. The constructor looks up each view by resource id inside the
 * given source view and assigns it to the matching activity field. For each clickable view it also
 * keeps a private reference and attaches a debouncing listener. unbind reverses this: it clears
 * the activity's fields, then detaches the listeners through the kept references, and it may run
 * only once per instance.
 */
package com.obralix.app.ui.scan.activity.home;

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

public class HomeScanPDFActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private HomeScanPDFActivity target;

  /**
   * Clickable views are held here as well as in the activity so that unbind can still detach their
   * listeners after the activity's fields have been nulled.
   */
  private View viewIvCamera;

  private View viewIvGallery;

  private View viewToolbarSort;

  private View viewToolbarSelectionDisable;

  private View viewToolbarSelect;

  private View viewToolbarShare;

  private View viewToolbarDelete;

  /**
   * Held only for its listener, since the settings view has no matching field in the activity.
   */
  private View viewToolbarSetting;

  /**
   * Each required lookup throws with a message built from the description string when the id is
   * absent from source or the view has the wrong type, so a layout that drops or retypes any of
   * these ids makes construction fail at once rather than leaving a null field.
   */
  public HomeScanPDFActivity_ViewBinding(final HomeScanPDFActivity target, View source) {
    this.target = target;

    View view;
    target.lnEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data, "field 'lnEmptyData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.action_bottom, "field 'llAction'", LinearLayout.class);
    target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
    target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    // The description names both the field and the method because this view serves both;
    // findRequiredView fetches it once, then castView checks its type for the field.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'actionCreateFile'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    // The debouncing listener drops further clicks, on any debouncing listener, until the main
    // thread runs a posted reset, so a quick double tap calls the handler once. All eight
    // clickable views call the same actionCreateFile(View), passing the tapped view so the handler
    // can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionCreateFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gallery, "field 'ivGallery' and method 'actionCreateFile'");
    target.ivGallery = Utils.castView(view, R.id.iv_gallery, "field 'ivGallery'", ImageView.class);
    viewIvGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionCreateFile(v);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_scan, "field 'tvEmpty'", TextView.class);
    target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollViewContent'", NestedScrollView.class);
    target.layoutCreating = Utils.findRequiredViewAsType(source, R.id.layout_creating, "field 'layoutCreating'", ViewGroup.class);
    target.rvListCreatingPDF = Utils.findRequiredViewAsType(source, R.id.rv_creating_pdf, "field 'rvListCreatingPDF'", RecyclerView.class);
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
    viewToolbarSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionCreateFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'actionCreateFile'");
    target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
    viewToolbarShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionCreateFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'actionCreateFile'");
    target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
    viewToolbarDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionCreateFile(v);
      }
    });
    target.layoutCreated = Utils.findRequiredViewAsType(source, R.id.layout_created, "field 'layoutCreated'", ViewGroup.class);
    target.rvListCreatedPDF = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListCreatedPDF'", RecyclerView.class);
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    // Looked up only for its click handler, so no cast is done and no activity field receives it.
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
    HomeScanPDFActivity target = this.target;
    // A repeated unbind fails fast here instead of reaching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnEmptyData = null;
    target.refreshLayout = null;
    target.llAction = null;
    target.vLayoutContentMessage = null;
    target.pbContentLoading = null;
    target.tvContentMessage = null;
    target.ivCamera = null;
    target.ivGallery = null;
    target.tvEmpty = null;
    target.scrollViewContent = null;
    target.layoutCreating = null;
    target.rvListCreatingPDF = null;
    target.toolbarLayoutNormal = null;
    target.toolbarSort = null;
    target.toolbarLayoutSelection = null;
    target.toolbarSelectionTitle = null;
    target.toolbarSelectionDisable = null;
    target.toolbarSelect = null;
    target.toolbarShare = null;
    target.toolbarDelete = null;
    target.layoutCreated = null;
    target.rvListCreatedPDF = null;
    target.mAdHolder = null;

    // The anonymous listeners capture the activity, so removing them stops views that outlive this
    // binding from keeping the activity reachable.
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvGallery.setOnClickListener(null);
    viewIvGallery = null;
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
