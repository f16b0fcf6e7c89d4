/*
 * Binds the page image view and the message layout of PDFFragment from its inflated view, failing
 * if either id is missing, and clears both on unbind.
 */
package com.obralix.app.ui.scan.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class PDFFragment_ViewBinding implements Unbinder {
  private PDFFragment target;

  public PDFFragment_ViewBinding(PDFFragment target, View source) {
    this.target = target;

    target.ivFilePDF = Utils.findRequiredViewAsType(source, R.id.image_pdf, "field 'ivFilePDF'", ImageView.class);
    target.vLayoutContentMessage = Utils.findRequiredView(source, R.id.ll_content_message, "field 'vLayoutContentMessage'");
  }

  @Override
  public void unbind() {
    PDFFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilePDF = null;
    target.vLayoutContentMessage = null;
  }
}
