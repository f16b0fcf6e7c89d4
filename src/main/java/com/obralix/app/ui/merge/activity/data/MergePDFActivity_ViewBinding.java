/*
 * Binds MergePDFActivity's view fields. The constructor looks up each required view in the source
 * by ID, casts it, and stores it in the matching activity field, then wires both toolbar buttons
 * to onToolbarClick through debouncing click listeners. unbind nulls those fields and detaches the
 * two listeners, and it may run only once.
 */
package com.obralix.app.ui.merge.activity.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class MergePDFActivity_ViewBinding implements Unbinder {
  private MergePDFActivity target;

  private View doneView;
  private View backView;

  public MergePDFActivity_ViewBinding(MergePDFActivity target, View source) {
    this.target = target;

    // A required view missing from the layout makes the lookup fail, and the quoted field
    // description is used in the error message.
    target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
    target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    target.mAdBottomHolder = Utils.findRequiredViewAsType(source, R.id.fr_bottom_ads, "field 'mAdBottomHolder'", ViewGroup.class);
    target.rvListContent = Utils.findRequiredViewAsType(source, R.id.rv_contents, "field 'rvListContent'", RecyclerView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mRelativeLayout'", RelativeLayout.class);
    // toolbar_done is both a field and a click target, so it is looked up once and kept in
    // doneView for unbind.
    View view = Utils.findRequiredView(source, R.id.toolbar_done, "field 'toolbarDone' and method 'onToolbarClick'");
    target.toolbarDone = Utils.castView(view, R.id.toolbar_done, "field 'toolbarDone'", TextView.class);
    doneView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables clicks, on
    // top of the throttle inside onToolbarClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // toolbar_back has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MergePDFActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLayoutContentMessage = null;
    target.pbContentLoading = null;
    target.tvContentMessage = null;
    target.refreshLayout = null;
    target.toolbarTitle = null;
    target.mAdHolder = null;
    target.mAdBottomHolder = null;
    target.rvListContent = null;
    target.mRelativeLayout = null;
    target.toolbarDone = null;

    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
