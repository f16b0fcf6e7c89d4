/*
 * Connects SearchActivity's fields to views in its layout and routes toolbar clicks to
 * onToolbarItemClick. The constructor looks up each id under the given root view, checks its type
 * and stores it on the activity. Every clickable toolbar view also gets a listener and is kept
 * here so that unbind can detach it. unbind clears the activity's fields and those listeners, and
 * it may run only once.
 */
package com.obralix.app.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SearchActivity target;

  /**
   * These six views carry click listeners and are kept so that unbind can remove those listeners.
   */
  private View viewSearchClear;

  private View viewSelectionSelect;

  private View viewSelectionShare;

  private View viewSelectionDisable;

  private View viewSelectionDelete;

  private View viewBack;

  /**
   * An id missing from source makes the lookup throw, with the quoted field or method text in the
   * message, so a layout change shows up here rather than at first use.
   */
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    target.toolbarLayoutSearch = Utils.findRequiredView(source, R.id.toolbar_layout_search, "field 'toolbarLayoutSearch'");
    target.toolbarSearchInput = Utils.findRequiredViewAsType(source, R.id.toolbar_search_input, "field 'toolbarSearchInput'", EditText.class);
    // Looked up once as a plain View, then cast to ImageView for the field, while the same view
    // object receives the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_search_clear, "field 'toolbarSearchClear' and method 'onToolbarItemClick'");
    target.toolbarSearchClear = Utils.castView(view, R.id.toolbar_search_clear, "field 'toolbarSearchClear'", ImageView.class);
    viewSearchClear = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity, which
    // applies its own ClickThrottle check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    target.toolbarLayoutSelection = Utils.findRequiredView(source, R.id.toolbar_layout_selection_mode, "field 'toolbarLayoutSelection'");
    target.toolbarSelectionTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_selection_title, "field 'toolbarSelectionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable' and method 'onToolbarItemClick'");
    target.toolbarSelectionDisable = Utils.castView(view, R.id.toolbar_selection_disable, "field 'toolbarSelectionDisable'", ImageView.class);
    viewSelectionDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_select, "field 'toolbarSelect' and method 'onToolbarItemClick'");
    target.toolbarSelect = Utils.castView(view, R.id.toolbar_selection_select, "field 'toolbarSelect'", ImageView.class);
    viewSelectionSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_share, "field 'toolbarShare' and method 'onToolbarItemClick'");
    target.toolbarShare = Utils.castView(view, R.id.toolbar_selection_share, "field 'toolbarShare'", ImageView.class);
    viewSelectionShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_selection_delete, "field 'toolbarDelete' and method 'onToolbarItemClick'");
    target.toolbarDelete = Utils.castView(view, R.id.toolbar_selection_delete, "field 'toolbarDelete'", ImageView.class);
    viewSelectionDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
    // The list and the two ad containers are plain field bindings with no click handling.
    target.rvListContent = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListContent'", RecyclerView.class);
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'", ViewGroup.class);
    // Back is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarItemClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarItemClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later use of them in the activity throws a NullPointerException.
    target.vLayoutContentMessage = null;
    target.tvContentMessage = null;
    target.toolbarLayoutSearch = null;
    target.toolbarSearchInput = null;
    target.toolbarSearchClear = null;
    target.toolbarLayoutSelection = null;
    target.toolbarSelectionTitle = null;
    target.toolbarSelectionDisable = null;
    target.toolbarSelect = null;
    target.toolbarShare = null;
    target.toolbarDelete = null;
    target.rvListContent = null;
    target.mAdHolder = null;
    target.bottomBanner = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // it.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSelectionDisable.setOnClickListener(null);
    viewSelectionDisable = null;
    viewSelectionSelect.setOnClickListener(null);
    viewSelectionSelect = null;
    viewSelectionShare.setOnClickListener(null);
    viewSelectionShare = null;
    viewSelectionDelete.setOnClickListener(null);
    viewSelectionDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
