package com.obralix.app.ui.create.activity.home;

import com.obralix.app.mvp.Presenter;

/**
 * Empty presenter contract; the generic bound ties it to HomeCreatePDFView.
 */
public interface HomeCreatePDFPresenter<V extends HomeCreatePDFView> extends Presenter<V> {

}
