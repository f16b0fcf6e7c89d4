/*
 * Connects the activity's annotated fields and click handler to views of the inflated layout, in
 * ButterKnife's binding pattern. The constructor looks up each id in source, fails if a required
 * view is absent or of the wrong type, stores it in the target's field, and gives eight clickable
 * views a DebouncingOnClickListener that forwards to onActionClick. Those eight views are also
 * kept here so unbind can detach their listeners. unbind clears every field and listener and may
 * run only once per binding.
 */
package com.obralix.app.ui.scan.activity.scan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class ScanPDFActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ScanPDFActivity target;

  /**
   * Clickable views are kept separately because toolbar_back and toolbar_save have no target
   * field, yet their listeners must still be removed.
   */
  private View viewRotateLeft;

  private View viewRotateRight;

  private View viewDelete;

  private View viewCrop;

  private View viewCamera;

  private View viewGallery;

  private View viewBack;

  private View viewSave;

  public ScanPDFActivity_ViewBinding(final ScanPDFActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.lnCropBottomBar = Utils.findRequiredViewAsType(source, R.id.crop_button_bar, "field 'lnCropBottomBar'", LinearLayout.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'tvPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rotate_left, "field 'ivRotateLeft' and method 'onActionClick'");
    target.ivRotateLeft = Utils.castView(view, R.id.iv_rotate_left, "field 'ivRotateLeft'", ImageView.class);
    viewRotateLeft = view;
    // ButterKnife's debouncing listener ignores clicks in quick succession, a first filter before
    // the throttle checks in onActionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotate_right, "field 'ivRotateRight' and method 'onActionClick'");
    target.ivRotateRight = Utils.castView(view, R.id.iv_rotate_right, "field 'ivRotateRight'", ImageView.class);
    viewRotateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onActionClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crop, "field 'ivCrop' and method 'onActionClick'");
    target.ivCrop = Utils.castView(view, R.id.iv_crop, "field 'ivCrop'", ImageView.class);
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_camera, "field 'toolbarCamera' and method 'onActionClick'");
    target.toolbarCamera = Utils.castView(view, R.id.toolbar_camera, "field 'toolbarCamera'", AppCompatImageView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_gallery, "field 'toolbarGallery' and method 'onActionClick'");
    target.toolbarGallery = Utils.castView(view, R.id.toolbar_gallery, "field 'toolbarGallery'", AppCompatImageView.class);
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    target.mAdHolder = Utils.findRequiredViewAsType(source, R.id.fr_empty_ads, "field 'mAdHolder'", ViewGroup.class);
    // Bound for its click method only, so the view is found but no field is set.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onActionClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_save, "method 'onActionClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanPDFActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.lnCropBottomBar = null;
    target.tvPage = null;
    target.ivRotateLeft = null;
    target.ivRotateRight = null;
    target.ivDelete = null;
    target.ivCrop = null;
    target.toolbarTitle = null;
    target.toolbarCamera = null;
    target.toolbarGallery = null;
    target.mAdHolder = null;

    // Detaching listeners drops the anonymous listeners' references to the activity.
    viewRotateLeft.setOnClickListener(null);
    viewRotateLeft = null;
    viewRotateRight.setOnClickListener(null);
    viewRotateRight = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
