/*
 * View side of the gallery, driven by the presenter: a loading state first, then content or a
 * message.
 */
package com.obralix.app.ui.scan.activity.gallery;

import com.obralix.app.mvp.LoadingView;
import com.obralix.app.data.models.ImageInfo;

import java.util.List;

/**
 * MVP GalleryPDFActivity - View
 */
public interface GalleryView extends LoadingView {

    void showContent(String messageError, List<ImageInfo> images);

    void showLoadingMessage();
}
