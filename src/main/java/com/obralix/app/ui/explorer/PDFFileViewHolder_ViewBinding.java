/*
 * Fills the seven view fields of a PDFFileViewHolder from its row layout and clears them again on
 * unbind; clicks are not wired here, because the holder's constructor sets its own listeners.
 */
package com.obralix.app.ui.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.pdfreader.R;

public class PDFFileViewHolder_ViewBinding implements Unbinder {
  private PDFFileViewHolder target;

  /**
   * Each lookup is required, so a row layout that lacks any of these ids, or uses another view
   * class for one, fails at bind time.
   */
  public PDFFileViewHolder_ViewBinding(PDFFileViewHolder target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.item_thumbnail, "field 'thumbnail'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.item_lock, "field 'lock'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", EllipsizeTextView.class);
    target.modifyTime = Utils.findRequiredViewAsType(source, R.id.item_modify_time, "field 'modifyTime'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'size'", TextView.class);
    target.option = Utils.findRequiredView(source, R.id.item_option, "field 'option'");
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    PDFFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.lock = null;
    target.title = null;
    target.modifyTime = null;
    target.size = null;
    target.option = null;
    target.ivCheck = null;
  }
}
