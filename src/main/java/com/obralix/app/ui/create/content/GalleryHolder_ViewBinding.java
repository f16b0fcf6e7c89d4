/*
 * Binds GalleryHolder's three view fields to their views by id and clears them again on unbind.
 */
package com.obralix.app.ui.create.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.pdfreader.R;

public class GalleryHolder_ViewBinding implements Unbinder {
  private GalleryHolder target;

  public GalleryHolder_ViewBinding(GalleryHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view id is missing from the row layout, naming the
    // field in the message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_gallery, "field 'ivImage'", ImageView.class);
    target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
    target.tvNumSelected = Utils.findRequiredViewAsType(source, R.id.tv_num_image, "field 'tvNumSelected'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryHolder target = this.target;
    // A second unbind call fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivOverlay = null;
    target.tvNumSelected = null;
  }
}
