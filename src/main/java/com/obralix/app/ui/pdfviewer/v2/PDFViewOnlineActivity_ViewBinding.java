/*
 * Binds the views of a PDFViewOnlineActivity through ButterKnife: the constructor finds each view
 * by id in the given root, stores it in the activity's matching field and attaches click
 * listeners, and unbind reverses all of it. Eight views (the title, the favorite, share, print,
 * page and view-mode icons, the content-message layout and the PDF view) all call the same
 * onToolbarClick handler. The binding keeps its own references to those eight views so unbind can
 * detach their listeners after the activity's fields are nulled. Construction must finish before
 * unbind, and unbind can run only once.
 */
package com.obralix.app.ui.pdfviewer.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.obralix.pdfreader.R;

public class PDFViewOnlineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind. Unbind uses null here to spot a second call.
   */
  private PDFViewOnlineActivity target;

  /**
   * Each view... field holds the clicked view bound for one listener. Unbind uses it to detach
   * that listener.
   */
  private View viewToolbarTitle;

  private View viewFavorite;

  private View viewShare;

  private View viewPrint;

  private View viewPage;

  private View viewViewMode;

  private View viewContentMessage;

  private View viewPdf;

  /**
   * findRequiredView throws IllegalStateException if an id is missing from source, quoting the
   * description string. castView throws if the view is not of the given type. A layout without one
   * of these ids therefore fails at bind time.
   */
  public PDFViewOnlineActivity_ViewBinding(final PDFViewOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle' and method 'onToolbarClick'");
    target.tvTitle = Utils.castView(view, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    viewToolbarTitle = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled. Each
    // listener passes the clicked view, and that view is the only thing that tells the eight
    // sources apart in the shared onToolbarClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFavorite' and method 'onToolbarClick'");
    target.ivFavorite = Utils.castView(view, R.id.iv_fav, "field 'ivFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onToolbarClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPrint' and method 'onToolbarClick'");
    target.ivPrint = Utils.castView(view, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_page, "field 'ivPage' and method 'onToolbarClick'");
    target.ivPage = Utils.castView(view, R.id.iv_page, "field 'ivPage'", ImageView.class);
    viewPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_view_mode, "field 'ivViewMode' and method 'onToolbarClick'");
    target.ivViewMode = Utils.castView(view, R.id.iv_view_mode, "field 'ivViewMode'", ImageView.class);
    viewViewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.pageSlider, "field 'seekBar'", SeekBar.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'tvPage'", TextView.class);
    target.bottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'bottomProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage' and method 'onToolbarClick'");
    // The content-message layout is kept as a plain View, so no cast is needed, but it still gets
    // the shared click handler.
    target.vLayoutContentMessage = view;
    viewContentMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    target.pbContentLoading = Utils.findRequiredViewAsType(source, R.id.pb_content_loading, "field 'pbContentLoading'", ProgressBar.class);
    target.tvContentMessage = Utils.findRequiredViewAsType(source, R.id.tv_content_message, "field 'tvContentMessage'", TextView.class);
    // The PDF view is both stored and made clickable. Taps on the document reach the same handler
    // as the toolbar icons.
    view = Utils.findRequiredView(source, R.id.pdfView, "field 'pdfView' and method 'onToolbarClick'");
    target.pdfView = Utils.castView(view, R.id.pdfView, "field 'pdfView'", PDFView.class);
    viewPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarClick(v);
      }
    });
    target.bottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'bottomBanner'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PDFViewOnlineActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above also trips if a later
    // step throws.
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.ivFavorite = null;
    target.ivShare = null;
    target.ivPrint = null;
    target.ivPage = null;
    target.ivViewMode = null;
    target.seekBar = null;
    target.tvPage = null;
    target.bottomProgress = null;
    target.vLayoutContentMessage = null;
    target.pbContentLoading = null;
    target.tvContentMessage = null;
    target.pdfView = null;
    target.bottomBanner = null;

    // The anonymous listeners capture target. Removing them stops each view from holding a
    // reference to the activity after unbind.
    viewToolbarTitle.setOnClickListener(null);
    viewToolbarTitle = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewPage.setOnClickListener(null);
    viewPage = null;
    viewViewMode.setOnClickListener(null);
    viewViewMode = null;
    viewContentMessage.setOnClickListener(null);
    viewContentMessage = null;
    viewPdf.setOnClickListener(null);
    viewPdf = null;
  }
}
