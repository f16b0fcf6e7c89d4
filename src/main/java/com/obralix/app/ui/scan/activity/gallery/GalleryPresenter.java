package com.obralix.app.ui.scan.activity.gallery;

import com.obralix.app.mvp.Presenter;

/**
 * MVP GalleryPDFActivity - Presenter
 */
public interface GalleryPresenter<V extends GalleryView> extends Presenter<V> {

}
