/*
 * Callbacks from gallery rows, each given the clicked view and its adapter position.
 */
package com.obralix.app.ui.create.content;

import android.view.View;

public interface GalleryItemListener {
    void onImageClick(View view, int position);

    void onCameraClick(View view, int position);

    void onFailedImageClick(View view, int position);
}
