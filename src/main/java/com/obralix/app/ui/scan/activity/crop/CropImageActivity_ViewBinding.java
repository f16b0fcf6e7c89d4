/*
 * Binds CropImageActivity's fields to views found under the given source view, failing through
 * Utils if a required id is missing. Taps on Done and Back are routed into onToolbarClick through
 * debouncing listeners. unbind reverses this once: it nulls the fields and click listeners, and a
 * second call throws IllegalStateException.
 */
package com.obralix.app.ui.scan.activity.crop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.app.ui.cropper.CropImageView;
import com.obralix.pdfreader.R;

/**
 * ButterKnife's generated view binder for the CropImageActivity class.
 */
public class CropImageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CropImageActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View doneView;

  private View backView;

  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImageView'", CropImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", androidx.appcompat.widget.Toolbar.class);
    // Found as a plain View first because the same view both fills tvDone and gets the click
    // handler.
    view = Utils.findRequiredView(source, R.id.toolbar_done, "field 'tvDone' and method 'onToolbarClick'");
    target.tvDone = Utils.castView(view, R.id.toolbar_done, "field 'tvDone'", TextView.class);
    doneView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before onToolbarClick applies
    // its own ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rv_ratio, "field 'rvRatio'", RecyclerView.class);
    // Back has no field, only the click handler, so it is kept just in backView.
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
    CropImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.toolbar = null;
    target.tvDone = null;
    target.mAdHolder = null;
    target.rvRatio = null;

    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
