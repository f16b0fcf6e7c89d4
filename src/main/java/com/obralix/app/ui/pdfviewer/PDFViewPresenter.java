/*
 * Presenter contract for the PDF screen, adding nothing to Presenter.
 */
package com.obralix.app.ui.pdfviewer;

import com.obralix.app.mvp.Presenter;

@Deprecated
public interface PDFViewPresenter<V extends PDFViewMvpView> extends Presenter<V> {

}
